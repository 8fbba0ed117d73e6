#!/usr/bin/env python3
"""Copies res/ and adds values/public.xml, so that aapt gives each resource the number that R.java holds.

Usage: pin_r.py R.java RES_DIR OUT_DIR
Each resource of RES_DIR that R.java names gets <public type name id>, and every R.id gets an
<item type="id"> so that it exists in the table.
"""
import os, re, shutil, sys
import xml.etree.ElementTree as ET

r_java, res, out = sys.argv[1:4]
numbers = {}
cls = None
for line in open(r_java, encoding="utf-8"):
    m = re.search(r"static final class (\w+)", line)
    if m:
        cls = m.group(1)
        continue
    m = re.search(r"static final int (\w+)\s*=\s*(\w+);", line)
    if m:
        numbers[(cls, m.group(1))] = int(m.group(2), 0)

shutil.rmtree(out, ignore_errors=True)
shutil.copytree(res, out)

found = set()
VALUE_TYPES = {"string-array": "array", "integer-array": "array", "declare-styleable": None}
for folder in sorted(os.listdir(res)):
    kind = folder.split("-")[0]
    for name in sorted(os.listdir(os.path.join(res, folder))):
        if kind != "values":
            found.add((kind, name.split(".")[0]))
            continue
        for el in ET.parse(os.path.join(res, folder, name)).getroot():
            tag = el.get("type") if el.tag == "item" else VALUE_TYPES.get(el.tag, el.tag)
            if tag:
                found.add((tag, el.get("name")))
            if el.tag == "declare-styleable":
                found.update(("attr", a.get("name")) for a in el.findall("attr"))

lines = ['<?xml version="1.0" encoding="utf-8"?>', "<resources>"]
for (kind, name), number in sorted(numbers.items(), key=lambda e: e[1]):
    if kind == "id":
        lines.append('    <item type="id" name="%s"/>' % name)
    if kind == "id" or (kind, name) in found:
        lines.append('    <public type="%s" name="%s" id="0x%08x"/>' % (kind, name, number))
lines.append("</resources>")
os.makedirs(os.path.join(out, "values"), exist_ok=True)
with open(os.path.join(out, "values", "public.xml"), "w", encoding="utf-8") as f:
    f.write("\n".join(lines) + "\n")
