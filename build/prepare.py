#!/usr/bin/env python3
"""Build step run by Maven in generate-sources (see pom.xml).

1. Copies src/main/java into target/src-built, leaving out each file named in build/pending/*.txt
   (first-commit files not yet in the build; the lists only shrink).
2. Unpacks the classes.jar of each AAR dependency onto the class path: compile AARs into
   target/classes, test-only AARs into target/aar-test-classes.
3. Links src/main/res with the AARs' res/ through Debian's aapt: R.java for the app, its other R
   packages and each library package, and the resource apk that Robolectric reads
   (com/android/tools/test_config.properties on the test class path).
"""
import os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(ROOT, "target")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
APP_PACKAGES = ["com.drarara.base", "com.drarara.data", "com.drarara.record"]


def pending():
    skip = set()
    d = os.path.join(ROOT, "build", "pending")
    for name in sorted(os.listdir(d)) if os.path.isdir(d) else []:
        for line in open(os.path.join(d, name), encoding="utf-8"):
            line = line.strip()
            if line and not line.startswith("#"):
                skip.add(line)
    return skip


def copy_sources():
    src = os.path.join(ROOT, "src", "main", "java")
    out = os.path.join(T, "src-built")
    skip = pending()
    wanted = set()
    for base, _, files in os.walk(src):
        for f in files:
            rel = os.path.relpath(os.path.join(base, f), src)
            if rel not in skip:
                wanted.add(rel)
    # keep unchanged copies so that the compilers see unchanged timestamps
    for base, _, files in os.walk(out):
        for f in files:
            rel = os.path.relpath(os.path.join(base, f), out)
            if rel not in wanted:
                os.remove(os.path.join(base, f))
    for rel in wanted:
        s, d = os.path.join(src, rel), os.path.join(out, rel)
        if not os.path.exists(d) or os.path.getmtime(d) != os.path.getmtime(s):
            os.makedirs(os.path.dirname(d), exist_ok=True)
            shutil.copy2(s, d)


def aar_paths(name):
    p = os.path.join(T, name)
    text = open(p).read().strip() if os.path.exists(p) else ""
    return [x for x in text.split(os.pathsep) if x]


def fix_values(text):
    # aapt v1 with the API 29 framework: <id name="x"/> is written as an item,
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    # android: attrs redeclared with a format inside a styleable are "already defined",
    text = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"\s*/>', r'<attr name="\1"/>', text)
    text = re.sub(r'<attr name="(android:[^"]+)" format="[^"]*"\s*/>', r'<attr name="\1"/>', text)
    # and android:lStar (API 31) is declared locally so that core's styleable field stays.
    text = text.replace('<attr name="android:lStar"/>', '<attr name="android_lStar" format="float"/>')
    return text


def unpack_aars():
    compile_aars = aar_paths("aars.txt")
    test_aars = [a for a in aar_paths("aars-test.txt") if a not in compile_aars]
    res_dirs, packages = [], []
    for aar, dest in [(a, os.path.join(T, "classes")) for a in compile_aars] + \
                     [(a, os.path.join(T, "aar-test-classes")) for a in test_aars]:
        name = os.path.basename(aar)[:-4]
        out = os.path.join(T, "aar", name)
        stamp = os.path.join(out, ".done-" + os.path.basename(dest))
        with zipfile.ZipFile(aar) as z:
            names = z.namelist()
            if not os.path.exists(stamp):
                shutil.rmtree(out, ignore_errors=True)
                os.makedirs(out)
                for n in names:
                    if n.startswith("res/") or n == "AndroidManifest.xml" or n == "classes.jar" \
                            or (n.startswith("libs/") and n.endswith(".jar")):
                        z.extract(n, out)
                jars = [os.path.join(out, "classes.jar")] + \
                       [os.path.join(out, n) for n in names if n.startswith("libs/") and n.endswith(".jar")]
                for jar in jars:
                    if os.path.exists(jar):
                        with zipfile.ZipFile(jar) as j:
                            for n in j.namelist():
                                # .kotlin_module files let Kotlin find the libraries' top-level functions
                                if (n.endswith(".class") and not n.startswith("META-INF/")) or \
                                        (n.startswith("META-INF/") and n.endswith(".kotlin_module")):
                                    j.extract(n, dest)
                rewrite_res(os.path.join(out, "res"))
                open(stamp, "w").close()
        if aar in compile_aars:
            manifest = open(os.path.join(out, "AndroidManifest.xml"), encoding="utf-8").read()
            packages.append(re.search(r'package="([^"]+)"', manifest).group(1))
            if os.path.isdir(os.path.join(out, "res")):
                res_dirs.append(os.path.join(out, "res"))
    return res_dirs, packages


def rewrite_res(res):
    if not os.path.isdir(res):
        return
    for base, _, files in os.walk(res):
        for f in files:
            if not f.endswith(".xml"):
                continue
            p = os.path.join(base, f)
            text = open(p, encoding="utf-8").read()
            new = fix_values(text) if os.path.basename(base).startswith("values") else \
                re.sub(r'"@id/', '"@+id/', text)
            if new != text:
                open(p, "w", encoding="utf-8").write(new)


def link(res_dirs, packages):
    gen = os.path.join(T, "generated-sources", "r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    manifest = os.path.join(ROOT, "src", "main", "AndroidManifest.xml")
    apk = os.path.join(T, "resources.ap_")
    extra = [p for p in APP_PACKAGES + packages if p != "com.drarara.kit"]
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", manifest, "-I", FRAMEWORK, "-J", gen, "-F", apk,
           "-S", os.path.join(ROOT, "src", "main", "res")]
    for r in res_dirs:
        cmd += ["-S", r]
    cmd += ["--extra-packages", ":".join(dict.fromkeys(extra))]
    subprocess.run(cmd, check=True)
    add_navigation_class(gen)
    props = os.path.join(T, "test-classes", "com", "android", "tools")
    os.makedirs(props, exist_ok=True)
    with open(os.path.join(props, "test_config.properties"), "w") as f:
        f.write("android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.drarara.kit\n"
                % (apk, manifest))


def add_navigation_class(gen):
    """aapt v1 knows no `navigation` resource type: graphs live in res/xml/, and the app's R
    classes get a `navigation` class whose fields carry the graphs' xml resource ids."""
    xml = os.path.join(ROOT, "src", "main", "res", "xml")
    graphs = [f[:-4] for f in sorted(os.listdir(xml)) if f.endswith(".xml") and
              "<navigation" in open(os.path.join(xml, f), encoding="utf-8").read()] if os.path.isdir(xml) else []
    if not graphs:
        return
    for package in ["com.drarara.kit"] + APP_PACKAGES:
        r = os.path.join(gen, *package.split("."), "R.java")
        text = open(r, encoding="utf-8").read()
        fields = "".join("        public static final int %s = %s;\n" % (g, re.search(
            r"class xml \{.*?\b%s=(0x[0-9a-f]+);" % g, text, re.S).group(1)) for g in graphs)
        text = text.rstrip()[:-1] + "    public static final class navigation {\n" + fields + "    }\n}\n"
        open(r, "w", encoding="utf-8").write(text)


def main():
    os.makedirs(T, exist_ok=True)
    copy_sources()
    link(*unpack_aars())


if __name__ == "__main__":
    sys.exit(main())
