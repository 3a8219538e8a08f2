#!/usr/bin/env python3
"""Writes the merged manifest: the app's, plus the libraries' components and permissions, ${applicationId} filled in.

usage: merge-manifest.py APP_MANIFEST OUT PACKAGE LIB_MANIFEST...
"""
import re
import sys
import xml.etree.ElementTree as ET

A = "{http://schemas.android.com/apk/res/android}"
ET.register_namespace("android", A[1:-1])
ET.register_namespace("tools", "http://schemas.android.com/tools")
app, out, package, libs = sys.argv[1], sys.argv[2], sys.argv[3], sys.argv[4:]
text = open(app, encoding="utf-8").read()
names = set(re.findall(r'android:name="([^"]+)"', text))
components, permissions = [], []
for lib in libs:
    root = ET.parse(lib).getroot()
    lib_pkg = root.get("package", "")
    for el in root.iter():
        for key in [k for k in el.attrib if k.startswith("{http://schemas.android.com/tools}")]:
            del el.attrib[key]
    for el in root.findall("uses-permission"):
        if el.get(A + "name") not in names:
            names.add(el.get(A + "name"))
            permissions.append(ET.tostring(el, encoding="unicode").strip())
    app_el = root.find("application")
    for el in (app_el if app_el is not None else []):
        if el.tag in ("activity", "activity-alias", "service", "receiver", "provider"):
            name = el.get(A + "name", "")
            if name.startswith("."):
                name = lib_pkg + name
                el.set(A + "name", name)
            if name and name not in names:
                names.add(name)
                components.append(ET.tostring(el, encoding="unicode").strip())
strip_ns = lambda s: re.sub(r'\s+xmlns:(android|tools)="[^"]*"', "", s)
if permissions:
    text = re.sub(r"(<application\b)", lambda m: "\n    ".join(map(strip_ns, permissions)) + "\n    " + m.group(1), text, count=1)
text = text.replace("</application>", "\n".join(map(strip_ns, components)) + "\n    </application>", 1)
text = text.replace("${applicationId}", package)
open(out, "w", encoding="utf-8").write(text)
