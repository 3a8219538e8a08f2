#!/usr/bin/env python3
"""Pastes tools/aar-deps.xml (the output of tools/aarlock.py) between the BEGIN/END aarlock markers of pom.xml."""
import re

pom = open("pom.xml").read()
deps = open("tools/aar-deps.xml").read().rstrip("\n")
pom = re.sub(r"(<!-- BEGIN aarlock.*?-->\n).*?(    <!-- END aarlock -->)",
             lambda m: m.group(1) + deps + "\n" + m.group(2), pom, flags=re.S)
open("pom.xml", "w").write(pom)
