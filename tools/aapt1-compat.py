#!/usr/bin/env python3
"""Rewrites a res/ folder in place so that Debian's aapt (aapt1) links it against Debian's API 29 framework-res.apk.

usage: aapt1-compat.py FRAMEWORK_SYMBOLS RES_DIR

- drops resource folders for API 30 and up (-v30 ... -v36): the framework has none of their resources;
- drops android: attributes, style items and styleable entries that the framework doesn't define (lStar, ...);
- <id name> becomes <item type="id">; <macro>s are inlined; <dimen>30%</dimen> becomes a fraction item;
- inline <aapt:attr> resources are moved to files of their own;
- a styleable that lists an attr twice, or gives a format to an android: attr, is fixed;
- every @+id/x is declared in values/aapt1-ids.xml, since aapt1 rejects a forward @id/x.
"""
import os
import re
import shutil
import sys
import xml.etree.ElementTree as ET

ANDROID = "http://schemas.android.com/apk/res/android"
AAPT = "http://schemas.android.com/aapt"
for prefix, uri in (("android", ANDROID), ("app", "http://schemas.android.com/apk/res-auto"),
                    ("aapt", AAPT), ("tools", "http://schemas.android.com/tools")):
    ET.register_namespace(prefix, uri)

fw_symbols = set(open(sys.argv[1]).read().split())
res = sys.argv[2]
fw_attrs = {s.split("/", 1)[1] for s in fw_symbols if s.startswith("attr/")}


def known_ref(value):
    """False for a reference to a framework resource that API 29 lacks (@android:color/system_..., ?android:attr/x)."""
    for m in re.finditer(r"[@?]android:(?:([a-z]+)/)?([A-Za-z0-9_.]+)", value or ""):
        kind = m.group(1) or "attr"
        if f"{kind}/{m.group(2)}" not in fw_symbols:
            return False
    return True


def api(folder):
    m = re.search(r"-v(\d+)(?:$|-)", folder)
    return int(m.group(1)) if m else 0


for folder in os.listdir(res):
    if api(folder) >= 30:
        shutil.rmtree(os.path.join(res, folder))

files = [os.path.join(d, f) for d in sorted(os.listdir(res)) if os.path.isdir(os.path.join(res, d))
         for f in sorted(os.listdir(os.path.join(res, d))) if f.endswith(".xml")]
files = [os.path.join(res, f) if not f.startswith(res) else f for f in files]

macros = {}
for path in files:
    if "/values" in path:
        for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', open(path, encoding="utf-8").read()):
            macros[m.group(1)] = m.group(2).strip()


def inline_macros(text):
    for _ in range(5):
        new = re.sub(r"@macro/([A-Za-z0-9_.]+)", lambda m: macros.get(m.group(1), m.group(0)), text)
        if new == text:
            break
        text = new
    return text


ids = set()
extracted = 0


def fix_values(root):
    for parent in list(root.iter()):
        for child in list(parent):
            tag, name = child.tag, child.get("name", "")
            if tag == "macro":
                parent.remove(child)
            elif tag == "id":
                child.tag = "item"
                child.set("type", "id")
            elif tag == "dimen" and (child.text or "").strip().endswith("%"):
                child.tag = "item"
                child.set("type", "dimen")
                child.set("format", "fraction")
            elif tag == "item" and parent.tag == "style" and name.startswith("android:"):
                if name[8:] not in fw_attrs or not known_ref(child.text):
                    parent.remove(child)
            elif tag == "item" and parent.tag == "style" and not known_ref(child.text):
                parent.remove(child)
            elif tag == "attr" and parent.tag == "declare-styleable":
                if name.startswith("android:") and name[8:] not in fw_attrs:
                    parent.remove(child)
                elif name.startswith("android:") and "format" in child.attrib:
                    del child.attrib["format"]
            elif tag in ("color", "item", "drawable") and parent.tag == "resources" and not known_ref(child.text):
                parent.remove(child)
            elif tag in ("overlayable", "staging-public-group", "staging-public-group-final"):
                parent.remove(child)
        if parent.tag == "declare-styleable":
            seen = set()
            for child in list(parent):
                if child.tag == "attr":
                    if child.get("name") in seen:
                        parent.remove(child)
                    seen.add(child.get("name"))


def fix_other(root, path):
    global extracted
    for el in list(root.iter()):
        for key in list(el.attrib):
            if key.startswith("{%s}" % ANDROID):
                attr = key.split("}")[1]
                if attr not in fw_attrs or not known_ref(el.attrib[key]):
                    del el.attrib[key]
            elif not known_ref(el.attrib[key]):
                del el.attrib[key]
        for child in list(el):
            if child.tag == "{%s}attr" % AAPT:
                inner = list(child)[0]
                folder = os.path.basename(os.path.dirname(path))
                kind = "color" if inner.tag in ("selector",) and "color" in folder else "drawable"
                out_dir = os.path.join(res, kind)
                os.makedirs(out_dir, exist_ok=True)
                extracted += 1
                name = "aapt1_%s_%d" % (os.path.splitext(os.path.basename(path))[0], extracted)
                ET.ElementTree(inner).write(os.path.join(out_dir, name + ".xml"), encoding="utf-8",
                                            xml_declaration=True)
                attr = child.get("name")
                ns_attr = "{%s}%s" % (ANDROID, attr[8:]) if attr.startswith("android:") else attr
                el.set(ns_attr, "@%s/%s" % (kind, name))
                el.remove(child)


for path in files:
    text = open(path, encoding="utf-8").read()
    text = inline_macros(text)
    ids.update(re.findall(r'"@\+id/([A-Za-z0-9_.]+)"', text))
    try:
        root = ET.fromstring(text.encode("utf-8"))
    except ET.ParseError as e:
        sys.stderr.write(f"aapt1-compat: {path}: {e}\n")
        continue
    if "/values" in path:
        fix_values(root)
    else:
        fix_other(root, path)
    ET.ElementTree(root).write(path, encoding="utf-8", xml_declaration=True)

os.makedirs(os.path.join(res, "values"), exist_ok=True)
with open(os.path.join(res, "values", "aapt1-ids.xml"), "w") as f:
    f.write("<resources>\n")
    for i in sorted(ids):
        f.write(f'  <item type="id" name="{i}"/>\n')
    f.write("</resources>\n")
