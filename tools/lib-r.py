#!/usr/bin/env python3
"""Writes an R.java for each library package, holding only the symbols of that library's R.txt with the app's ids,
and a full copy of the app's R for each extra package that the code names (EXTRA is comma separated).

usage: lib-r.py APP_SYMBOLS_R_TXT APP_R_JAVA OUT_DIR APP_PACKAGE EXTRA AAR_DIR...
"""
import os
import re
import sys

symbols_file, app_r, out, app_pkg, extra, dirs = sys.argv[1], sys.argv[2], sys.argv[3], sys.argv[4], sys.argv[5], sys.argv[6:]
values = {}
for line in open(symbols_file):
    parts = line.split(" ", 3)
    if len(parts) == 4:
        values[(parts[1], parts[2])] = (parts[0], parts[3].strip())

packages = {}
for d in dirs:
    r_txt, manifest = os.path.join(d, "R.txt"), os.path.join(d, "AndroidManifest.xml")
    if not (os.path.exists(r_txt) and os.path.exists(manifest)):
        continue
    pkg = re.search(r'package="([^"]+)"', open(manifest, encoding="utf-8").read())
    if not pkg or pkg.group(1) == app_pkg:
        continue
    entries = packages.setdefault(pkg.group(1), set())
    for line in open(r_txt):
        parts = line.split(" ", 3)
        if len(parts) == 4 and (parts[1], parts[2]) in values:
            entries.add((parts[1], parts[2]))

for pkg, entries in packages.items():
    by_type = {}
    for kind, name in sorted(entries):
        by_type.setdefault(kind, []).append(name)
    lines = [f"package {pkg};", "", "public final class R {"]
    for kind, names in by_type.items():
        lines.append(f"  public static final class {kind} {{")
        for name in names:
            jtype, value = values[(kind, name)]
            lines.append(f"    public static final {jtype} {name} = {value};")
        lines.append("  }")
    lines.append("}")
    path = os.path.join(out, *pkg.split("."), "R.java")
    os.makedirs(os.path.dirname(path), exist_ok=True)
    open(path, "w").write("\n".join(lines) + "\n")

app_text = open(app_r, encoding="utf-8").read()
for pkg in filter(None, extra.split(",")):
    path = os.path.join(out, *pkg.split("."), "R.java")
    os.makedirs(os.path.dirname(path), exist_ok=True)
    open(path, "w").write(re.sub(r"^package [^;]+;", f"package {pkg};", app_text, count=1, flags=re.M))
