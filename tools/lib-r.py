#!/usr/bin/env python3
"""Writes an R.java for each library package, holding only the symbols of that library's R.txt with the app's ids,
and a full copy of the app's R for each extra package that the code names (EXTRA is comma separated).

usage: lib-r.py APP_SYMBOLS_R_TXT APP_R_JAVA OUT_DIR APP_PACKAGE EXTRA ANDROID_ATTRS AAR_DIR...

aapt links against an API 29 framework, so a styleable entry for a newer android: attribute (android:lStar) is
dropped from the app's R; the libraries still read it. Such styleables get that attribute back, with its id from
ANDROID_ATTRS (name id lines, from android-all's android.R.attr), and their indexes are counted anew.
"""
import os
import re
import sys

symbols_file, app_r, out, app_pkg, extra, attrs_file = sys.argv[1:7]
dirs = sys.argv[7:]
values = {}
for line in open(symbols_file):
    parts = line.split(" ", 3)
    if len(parts) == 4:
        values[(parts[1], parts[2])] = (parts[0], parts[3].strip())
android_attrs = dict(line.split() for line in open(attrs_file) if len(line.split()) == 2)


def restore_android_attrs(r_txt):
    entries = {}
    for line in open(r_txt):
        parts = line.split()
        if len(parts) == 4 and parts[0] == "int" and parts[1] == "styleable":
            entries[parts[2]] = int(parts[3])
    arrays = {l.split()[2] for l in open(r_txt) if l.startswith("int[] styleable ")}
    for array in arrays:
        members = [e for e in entries if e.startswith(array + "_") and not any(
            o != array and e.startswith(o + "_") and len(o) > len(array) for o in arrays)]
        missing = [e for e in members if ("styleable", e) not in values]
        if not missing or not all(e[len(array) + 1:].startswith("android_") for e in missing):
            continue
        ids = []
        for e in members:
            attr = e[len(array) + 1:]
            if attr.startswith("android_") and attr[8:] in android_attrs:
                ids.append((int(android_attrs[attr[8:]]), e))
            elif ("attr", attr) in values:
                ids.append((int(values[("attr", attr)][1], 16), e))
        ids.sort()
        values[("styleable", array)] = ("int[]", "{ " + ", ".join("0x%08x" % i for i, _ in ids) + " }")
        for index, (_, e) in enumerate(ids):
            values[("styleable", e)] = ("int", str(index))

packages = {}
for d in dirs:
    r_txt, manifest = os.path.join(d, "R.txt"), os.path.join(d, "AndroidManifest.xml")
    if not (os.path.exists(r_txt) and os.path.exists(manifest)):
        continue
    pkg = re.search(r'package="([^"]+)"', open(manifest, encoding="utf-8").read())
    if not pkg or pkg.group(1) == app_pkg:
        continue
    restore_android_attrs(r_txt)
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
