#!/usr/bin/env python3
"""Links the app's resources with the AAR libraries' resources and writes every package's R class.

Usage: resources.py AAR_DIR R_OUT_DIR APK_OUT MANIFEST APP_RES FRAMEWORK_APK [PACKAGE...]

Each PACKAGE (a package of this project's own code that imports its own R) gets an R class too.

Debian's aapt (the API 29-era tool) reads the libraries' resources once a few newer spellings are
rewritten: `<id name>` becomes `<item type="id">`, an android: attr is not given a format again,
a repeated attr in one styleable is dropped, and android:lStar (newer than the framework here) is
left out. aapt then gives app and libraries one resource table and writes an R class for each
library package (--extra-packages). A field that a library's R.txt names but that this linking
left out is added to its R class, so library code finds every field it was compiled against.
"""
import os, re, shutil, subprocess, sys
import xml.etree.ElementTree as ET

aar_dir, r_out, apk_out, manifest, app_res, framework = sys.argv[1:7]
own_packages = sys.argv[7:]


def prepare(src, dst):
    for root, _, files in os.walk(src):
        for f in files:
            p = os.path.join(root, f)
            q = os.path.join(dst, os.path.relpath(p, src))
            os.makedirs(os.path.dirname(q), exist_ok=True)
            if not (f.endswith(".xml") and os.path.basename(root).startswith("values")):
                shutil.copyfile(p, q)
                continue
            s = open(p, encoding="utf-8").read()
            s = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', s)
            s = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', s)
            s = re.sub(r'\s*<attr name="android:lStar"\s*/>', "", s)
            s = re.sub(r'\s*<item name="android:lStar">[^<]*</item>', "", s)

            def dedupe(m):
                seen, out = set(), []
                for line in m.group(0).split("\n"):
                    a = re.search(r'<attr name="([^"]+)"\s*/?>', line)
                    if a and a.group(1) in seen:
                        continue
                    if a:
                        seen.add(a.group(1))
                    out.append(line)
                return "\n".join(out)

            s = re.sub(r"<declare-styleable.*?</declare-styleable>", dedupe, s, flags=re.S)
            open(q, "w", encoding="utf-8").write(s)


libs = []  # (package, R.txt path)
args = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-J", r_out, "-M", manifest, "-S", app_res]
for d in sorted(os.listdir(aar_dir)):
    base = os.path.join(aar_dir, d)
    man = os.path.join(base, "AndroidManifest.xml")
    if not os.path.isdir(base) or not os.path.isfile(man):
        continue
    pkg = ET.parse(man).getroot().get("package")
    if os.path.isfile(os.path.join(base, "R.txt")):
        libs.append((pkg, os.path.join(base, "R.txt")))
    res = os.path.join(base, "res")
    if os.path.isdir(res) and os.listdir(res):
        prepared = os.path.join(base, "res-prepared")
        if not os.path.isdir(prepared):
            prepare(res, prepared)
        args += ["-S", prepared]
packages = sorted({p for p, _ in libs} | set(own_packages))
args += ["--extra-packages", ":".join(packages), "-I", framework, "-F", apk_out]
os.makedirs(r_out, exist_ok=True)
subprocess.run(args, check=True)

for pkg, rtxt in libs:
    path = os.path.join(r_out, *pkg.split("."), "R.java")
    java = open(path, encoding="utf-8").read()
    have = {}
    for m in re.finditer(r"public static final class (\w+) \{(.*?)\n    \}", java, re.S):
        have[m.group(1)] = set(re.findall(r"public static final int(?:\[\])? (\w+)", m.group(2)))
    missing = {}
    for line in open(rtxt):
        parts = line.split()
        if len(parts) < 3:
            continue
        kind, rtype, name = parts[0], parts[1], parts[2]
        if name in have.get(rtype, set()):
            continue
        if kind == "int[]":
            decl = f"public static final int[] {name} = {{}};"
        else:
            alias = re.sub(r"_android_", "_", name, count=1) if rtype == "styleable" else None
            value = f"R.{rtype}.{alias}" if alias and alias in have.get(rtype, set()) else "0"
            decl = f"public static final int {name} = {value};"
        missing.setdefault(rtype, []).append(decl)
    for rtype, decls in missing.items():
        body = "".join(f"\n        {d}" for d in decls)
        opening = f"public static final class {rtype} {{"
        if opening in java:
            java = java.replace(opening, opening + body, 1)
        else:
            java = java.rstrip().rstrip("}") + f"    {opening}{body}\n    }}\n}}\n"
    open(path, "w", encoding="utf-8").write(java)
