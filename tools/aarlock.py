#!/usr/bin/env python3
"""Prints a flat, exact list of the Android libraries (AARs, and the androidx jars beside them) as pom <dependency> lines.

usage: python3 tools/aarlock.py tools/aar-roots.txt > tools/aar-deps.xml && python3 tools/update-pom.py

AAR POMs name their AAR dependencies as jars and pin exact ranges, so Maven can't resolve them itself. This walks
the POMs from the roots, takes the highest version anyone asks for (dependencyManagement entries count as
constraints), as Gradle does, and lists every library with <exclusions>*:*. A jar that isn't androidx (kotlin,
coroutines, guava...) is listed without exclusions, so Maven resolves its own dependencies. KMP root artifacts
(an aar that only names its -android/-jvm variant) are walked but not listed. Missing POMs are fetched with mvn.
"""
import concurrent.futures
import os
import re
import subprocess
import sys
import xml.etree.ElementTree as ET

REPO = os.path.expanduser(os.environ.get("M2_REPO", "~/.m2/repository"))
SKIP_GROUPS = ("com.android.support", "android.arch.", "org.jetbrains.compose", "org.jetbrains.skiko",
               "org.jetbrains.androidx")
SKIP = {"org.jetbrains.kotlinx:kotlinx-coroutines-bom", "com.google.guava:listenablefuture"}
NS = "{http://maven.apache.org/POM/4.0.0}"


def vkey(v):
    parts = []
    for p in re.split(r"[.\-]", v):
        if p.isdigit():
            parts.append((2, int(p), ""))
        else:
            q = p.lower()
            rank = 0 if q.startswith(("alpha", "a")) else 1 if q.startswith(("beta", "b", "rc", "m")) else 3
            num = re.sub(r"\D", "", q)
            parts.append((rank, int(num) if num else 0, q))
    return parts + [(2, 0, "")] * 4


def pom_path(g, a, v):
    return os.path.join(REPO, *g.split("."), a, v, f"{a}-{v}.pom")


def fetch(gavs):
    def get(gav):
        g, a, v = gav
        subprocess.run(["mvn", "-q", "-B", "dependency:get", f"-Dartifact={g}:{a}:{v}:pom",
                        "-Dtransitive=false"], stdout=subprocess.DEVNULL, stderr=subprocess.DEVNULL)
    missing = [gav for gav in gavs if not os.path.exists(pom_path(*gav))]
    with concurrent.futures.ThreadPoolExecutor(8) as pool:
        list(pool.map(get, missing))


def text(e, tag):
    x = e.find(NS + tag)
    return x.text.strip() if x is not None and x.text else None


def parse(g, a, v):
    path = pom_path(g, a, v)
    if not os.path.exists(path):
        return None
    root = ET.parse(path).getroot()
    props = {"project.version": v, "version": v, "project.groupId": g}
    pe = root.find(NS + "properties")
    if pe is not None:
        for p in pe:
            props[p.tag.replace(NS, "")] = (p.text or "").strip()

    def sub(s):
        return re.sub(r"\$\{([^}]+)\}", lambda m: props.get(m.group(1), m.group(0)), s or "")

    def deps(parent):
        out = []
        if parent is None:
            return out
        for d in parent.findall(NS + "dependency"):
            scope = text(d, "scope") or "compile"
            if scope not in ("compile", "runtime") or text(d, "optional") == "true":
                continue
            ver = sub(text(d, "version"))
            if not ver or "$" in ver:
                continue
            out.append((sub(text(d, "groupId")), sub(text(d, "artifactId")), ver.strip("[]").split(",")[0]))
        return out

    dm = root.find(NS + "dependencyManagement")
    return {
        "packaging": text(root, "packaging") or "jar",
        "deps": deps(root.find(NS + "dependencies")),
        "managed": deps(dm.find(NS + "dependencies")) if dm is not None else [],
    }


def main():
    roots = []
    for line in open(sys.argv[1]):
        line = line.split("#")[0].strip()
        if line:
            p = line.split(":")
            roots.append((p[0], p[1], p[2], "test" if len(p) > 3 else "main"))
    best, scope, info, constraint = {}, {}, {}, {}
    for g, a, v, s in roots:
        best[(g, a)] = v
        scope[(g, a)] = "main" if s == "main" or scope.get((g, a)) == "main" else "test"
    changed = True
    while changed:
        changed = False
        todo = [(g, a, v) for (g, a), v in best.items() if (g, a, v) not in info]
        fetch(todo)
        for g, a, v in todo:
            info[(g, a, v)] = parse(g, a, v)
        for (g, a), v in list(best.items()):
            pom = info.get((g, a, v))
            if not pom:
                continue
            for mg, ma, mv in pom["managed"]:
                if vkey(mv) > vkey(constraint.get((mg, ma), "0")):
                    constraint[(mg, ma)] = mv
            for dg, da, dv in pom["deps"]:
                key = (dg, da)
                if dg.startswith(SKIP_GROUPS) or dg == "org.jetbrains.kotlin" or f"{dg}:{da}" in SKIP:
                    continue
                s = scope[(g, a)]
                if scope.get(key) != "main" and scope.get(key) != s:
                    scope[key] = "main" if s == "main" or scope.get(key) == "main" else "test"
                    changed = True
                if key not in best or vkey(dv) > vkey(best[key]):
                    best[key] = dv
                    changed = True
        for key, cv in constraint.items():
            if key in best and vkey(cv) > vkey(best[key]):
                best[key] = cv
                changed = True
    for (g, a), v in sorted(best.items()):
        pom = info.get((g, a, v))
        if pom is None:
            sys.stderr.write(f"no POM for {g}:{a}:{v}\n")
            continue
        names = {d[1] for d in pom["deps"] if d[0] == g}
        if a + "-android" in names or a + "-jvm" in names:
            continue  # KMP root: its -android/-jvm variant holds the classes
        pk = pom["packaging"]
        if pk not in ("aar", "jar", "bundle"):
            continue
        sc = "<scope>test</scope>" if scope[(g, a)] == "test" else ""
        ty = "<type>aar</type>" if pk == "aar" else ""
        androidish = pk == "aar" or g.startswith(("androidx.", "com.google.android"))
        ex = ("<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions>"
              if androidish else
              "<exclusions><exclusion><groupId>org.jetbrains.kotlin</groupId><artifactId>kotlin-stdlib-common</artifactId></exclusion></exclusions>")
        print(f"    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>{ty}{sc}{ex}</dependency>")


if __name__ == "__main__":
    main()
