#!/usr/bin/env python3
"""generate-sources step of the app module:
1. the -I apk for aapt: resources.arsc + AndroidManifest.xml of android-all 14 (Debian's framework-res is API 29);
2. the libraries' resources rewritten for Debian's aapt (aapt1): macros inlined, <id> tags, fraction and unitless
   dimens, format= on android: attributes in styleables, forward @id references;
3. aapt links src/main/res with them and writes R for the app and the --extra-packages;
4. every other library package gets an R with the symbols of its R.txt, valued from the app's R.txt;
5. Robolectric's test_config.properties;
6. the trees of sources to compile: src/main/java with stubs/java, and src/test/java with the stand-in backend
   (stubs/backend/java), less the files in
   build/excluded-sources.txt.
Usage: prepare.py <root> <target> <android-all-14.jar> <aars-dir> <excluded-list>"""
import glob, os, re, shutil, subprocess, sys, zipfile

root, target, android_all, aars, excluded = sys.argv[1:6]
FULL_R = ["com.mellatra.android.auth", "com.mellatra.android.menu", "com.mellatra.android.payment",
          "com.mellatra.android.location", "com.mellatra.theme", "com.priviza.android",
          "com.priviza.android.merry_go_round", "com.google.android.material", "androidx.appcompat", "androidx.transition"]


def framework_apk():
    apk = os.path.join(target, "framework-34.apk")
    if not os.path.exists(apk):
        with zipfile.ZipFile(android_all) as src, zipfile.ZipFile(apk, "w", zipfile.ZIP_DEFLATED) as out:
            for n in ("resources.arsc", "AndroidManifest.xml"):
                out.writestr(n, src.read(n))
    return apk


def sanitize():
    out_root = os.path.join(target, "aapt1-res")
    if os.path.exists(os.path.join(out_root, ".done")):
        return sorted(glob.glob(os.path.join(out_root, "*", "res")))
    shutil.rmtree(out_root, ignore_errors=True)
    macros = {}
    for values in glob.glob(os.path.join(aars, "*", "res", "values*", "*.xml")):
        for name, value in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', open(values, encoding="utf-8").read()):
            macros[name] = value.strip()
    dirs = []
    for lib in sorted(os.listdir(aars)):
        res = os.path.join(aars, lib, "res")
        if not os.path.isdir(res):
            continue
        dest = os.path.join(out_root, lib, "res")
        for path in glob.glob(os.path.join(res, "*", "*")):
            folder = os.path.basename(os.path.dirname(path))
            out = os.path.join(dest, folder, os.path.basename(path))
            os.makedirs(os.path.dirname(out), exist_ok=True)
            if not path.endswith(".xml"):
                shutil.copyfile(path, out)
                continue
            text = open(path, encoding="utf-8").read()
            text = re.sub(r"@macro/([\w.]+)", lambda m: macros.get(m.group(1), m.group(0)), text)
            if folder.startswith("values"):
                text = re.sub(r"\s*<macro [^>]*>[^<]*</macro>", "", text)
                text = re.sub(r"<id name=\"([^\"]+)\"\s*/>", r'<item type="id" name="\1"/>', text)
                text = re.sub(r"<id name=\"([^\"]+)\">\s*</id>", r'<item type="id" name="\1"/>', text)
                text = re.sub(r'<dimen name="([^"]+)">(-?[\d.]+%)</dimen>',
                              r'<item name="\1" type="dimen" format="fraction">\2</item>', text)
                text = re.sub(r'<dimen name="([^"]+)">(-?[\d.]+)</dimen>',
                              r'<item name="\1" type="dimen" format="float">\2</item>', text)
                text = re.sub(r'(<attr name="android:[\w]+")\s+format="[^"]*"', r"\1", text)
                text = re.sub(r'<attr format="[^"]*" (name="android:[\w]+")', r"<attr \1", text)
            else:
                text = text.replace('"@id/', '"@+id/')
            open(out, "w", encoding="utf-8").write(text)
        dirs.append(dest)
    open(os.path.join(out_root, ".done"), "w").close()
    return dirs


def aapt(apk, lib_dirs):
    rdir = os.path.join(target, "generated-sources", "r")
    shutil.rmtree(rdir, ignore_errors=True)
    os.makedirs(rdir)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", os.path.join(root, "src", "main", "AndroidManifest.xml"), "-S", os.path.join(root, "src", "main", "res")]
    for d in lib_dirs:
        cmd += ["-S", d]
    assets = os.path.join(root, "src", "main", "assets")
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    cmd += ["-I", apk, "-J", rdir, "-F", os.path.join(target, "resources.ap_"),
            "--extra-packages", ":".join(FULL_R), "--output-text-symbols", target]
    r = subprocess.run(cmd, capture_output=True, text=True)
    errors = [l for l in (r.stdout + r.stderr).splitlines() if "error" in l.lower()]
    if r.returncode:
        sys.exit("aapt failed:\n" + "\n".join(errors or (r.stdout + r.stderr).splitlines()[-40:]))
    return rdir


def library_r(rdir):
    values = {}
    for line in open(os.path.join(target, "R.txt")):
        kind, typ, name, value = line.rstrip("\n").split(" ", 3)
        values[(typ, name)] = (kind, value)
    done = set(FULL_R) | {"com.mellatra.android"}
    for lib in sorted(os.listdir(aars)):
        rtxt, manifest = os.path.join(aars, lib, "R.txt"), os.path.join(aars, lib, "AndroidManifest.xml")
        if not (os.path.exists(rtxt) and os.path.exists(manifest)) or os.path.getsize(rtxt) == 0:
            continue
        package = re.search(r'package="([^"]+)"', open(manifest, encoding="utf-8").read()).group(1)
        if package in done:
            continue
        done.add(package)
        types = {}
        for line in open(rtxt):
            parts = line.rstrip("\n").split(" ", 3)
            if len(parts) == 4 and (parts[1], parts[2]) in values:
                types.setdefault(parts[1], []).append(parts[2])
        body = []
        for typ in sorted(types):
            body.append(f"  public static final class {typ} {{")
            for name in sorted(set(types[typ])):
                kind, value = values[(typ, name)]
                if kind == "int[]":
                    body.append(f"    public static final int[] {name} = {value};")
                else:
                    body.append(f"    public static final int {name} = {value};")
            body.append("  }")
        out = os.path.join(rdir, *package.split("."), "R.java")
        os.makedirs(os.path.dirname(out), exist_ok=True)
        open(out, "w").write(f"package {package};\n\npublic final class R {{\n" + "\n".join(body) + "\n}\n")


def test_config():
    out = os.path.join(target, "generated-test-resources", "com", "android", "tools")
    os.makedirs(out, exist_ok=True)
    assets = os.path.join(target, "merged-assets")
    shutil.rmtree(assets, ignore_errors=True)
    src_assets = os.path.join(root, "src", "main", "assets")
    if os.path.isdir(src_assets):
        shutil.copytree(src_assets, assets)
    else:
        os.makedirs(assets)
    open(os.path.join(out, "test_config.properties"), "w").write(
        f"android_resource_apk={target}/resources.ap_\n"
        f"android_merged_manifest={root}/src/main/AndroidManifest.xml\n"
        f"android_merged_assets={assets}\n"
        "android_custom_package=com.mellatra.android\n")


def sources():
    left_out = {l.strip() for l in open(excluded) if l.strip() and not l.startswith("#")}
    trees = (("src/main/java", "compile-src"), ("stubs/java", "compile-src"), ("src/test/java", "test-src"),
             ("stubs/backend/java", "test-src"))
    for base, dest in trees:
        shutil.rmtree(os.path.join(target, dest), ignore_errors=True)
    for base, dest in trees:
        dest = os.path.join(target, dest)
        top = os.path.join(root, base)
        os.makedirs(dest, exist_ok=True)
        for folder, _, files in os.walk(top):
            for f in files:
                rel = os.path.relpath(os.path.join(folder, f), root)
                if rel in left_out or not f.endswith((".kt", ".java")):
                    continue
                out = os.path.join(dest, os.path.relpath(os.path.join(folder, f), top))
                os.makedirs(os.path.dirname(out), exist_ok=True)
                os.symlink(os.path.join(folder, f), out)


os.makedirs(target, exist_ok=True)
library_r(aapt(framework_apk(), sanitize()))
test_config()
sources()
