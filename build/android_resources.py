#!/usr/bin/env python3
"""Build step (generate-sources): unpacks the AARs that Maven copied to <target>/aar, puts their
classes where javac, kotlinc and the tests find them, rewrites their res/ for Debian's aapt (v1)
and runs aapt once over the app's res/ and every library's res/ to make R for each package and
the resource table (<target>/resources.ap_) that Robolectric loads."""
import glob, os, re, shutil, subprocess, sys, zipfile

target = os.path.abspath(sys.argv[1])
base = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"


def aars(folder):
    return sorted(glob.glob(os.path.join(target, "aar", folder, "*.aar")))


def unpack_classes(aar_files, dest, stamp_name):
    names = "\n".join([dest] + [os.path.basename(a) for a in aar_files])
    stamp = os.path.join(target, stamp_name)
    if os.path.exists(stamp) and open(stamp).read() == names and os.path.isdir(dest):
        return
    os.makedirs(dest, exist_ok=True)
    for aar in aar_files:
        with zipfile.ZipFile(aar) as z:
            for entry in z.namelist():
                if entry == "classes.jar" or (entry.startswith("libs/") and entry.endswith(".jar")):
                    tmp = os.path.join(target, "tmp.jar")
                    with open(tmp, "wb") as f:
                        f.write(z.read(entry))
                    with zipfile.ZipFile(tmp) as jar:
                        for member in jar.namelist():
                            if not member.endswith("/") and not re.search(r"META-INF/.*\.(SF|RSA|DSA|MF)$", member):
                                jar.extract(member, dest)
                    os.remove(tmp)
    open(stamp, "w").write(names)


def extract_res(aar, dest):
    """Returns the AAR's package name; copies its res/ to dest."""
    package = None
    with zipfile.ZipFile(aar) as z:
        for entry in z.namelist():
            if entry == "AndroidManifest.xml":
                m = re.search(rb'package="([^"]+)"', z.read(entry))
                package = m.group(1).decode() if m else None
            elif entry.startswith("res/") and not entry.endswith("/"):
                folder = entry.split("/")[1]
                m = re.search(r"-v(\d+)", folder)
                if m and int(m.group(1)) >= 30:
                    continue
                out = os.path.join(dest, entry[4:])
                os.makedirs(os.path.dirname(out), exist_ok=True)
                with open(out, "wb") as f:
                    f.write(z.read(entry))
    return package


def rewrite(res_dirs):
    macros = {}
    for d in res_dirs:
        for path in glob.glob(os.path.join(d, "values*", "*.xml")):
            text = open(path, encoding="utf-8").read()
            for name, value in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', text):
                macros[name] = value
    for d in res_dirs:
        for path in glob.glob(os.path.join(d, "*", "*.xml")):
            folder = os.path.basename(os.path.dirname(path))
            text = open(path, encoding="utf-8").read()
            new = re.sub(r'<macro name="[^"]+">[^<]*</macro>', "", text)
            new = re.sub(r"@macro/([A-Za-z0-9_.]+)", lambda m: macros.get(m.group(1), m.group(0)), new)
            new = re.sub(r'android:lStar="[^"]*"', "", new)
            if folder.startswith("values"):
                new = re.sub(r"<id (name=\"[^\"]+\")\s*/>", r'<item type="id" \1/>', new)
                new = re.sub(r"<id (name=\"[^\"]+\")\s*>\s*</id>", r'<item type="id" \1/>', new)
                new = re.sub(r'<attr name="android:lStar"\s*/>', "", new)
                new = re.sub(r'<item name="android:lStar">[^<]*</item>', "", new)
                new = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"\s*/>', r'<attr name="\1"/>', new)
                new = re.sub(r'<attr name="(android:[^"]+)" format="[^"]*"\s*/>', r'<attr name="\1"/>', new)
                new = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item name="\1" type="dimen">\2</item>', new)
                new = re.sub(r"<declare-styleable[^>]*>.*?</declare-styleable>", dedupe_styleable, new, flags=re.S)
            elif folder.startswith("layout"):
                new = new.replace('"@id/', '"@+id/')
            if new != text:
                open(path, "w", encoding="utf-8").write(new)


def dedupe_styleable(match):
    seen = set()

    def keep(m):
        name = m.group(1)
        if name in seen:
            return ""
        seen.add(name)
        return m.group(0)
    return re.sub(r'<attr name="([^"]+)"[^>]*/>', keep, match.group(0))


def main():
    main_aars = aars("main")
    all_aars = aars("all")
    main_names = {os.path.basename(a) for a in main_aars}
    unpack_classes(main_aars, os.path.join(target, "classes"), "aar-classes.stamp")
    unpack_classes([a for a in all_aars if os.path.basename(a) not in main_names],
                   os.path.join(target, "test-classes"), "aar-test-classes.stamp")

    lib_root = os.path.join(target, "aar-res")
    shutil.rmtree(lib_root, ignore_errors=True)
    packages, res_dirs = [], []
    for aar in main_aars:
        dest = os.path.join(lib_root, os.path.basename(aar)[:-4])
        package = extract_res(aar, dest)
        if package and package not in packages:
            packages.append(package)
        if os.path.isdir(dest):
            res_dirs.append(dest)
    rewrite(res_dirs)

    gen = os.path.join(target, "generated-sources", "r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    assets = os.path.join(target, "assets")
    os.makedirs(assets, exist_ok=True)
    # aapt1 knows API 29: a copy of the manifest without the API 34 service type goes to it;
    # Robolectric reads the manifest itself.
    manifest = os.path.join(target, "AndroidManifest.xml")
    text = open(os.path.join(base, "src", "main", "AndroidManifest.xml"), encoding="utf-8").read()
    open(manifest, "w", encoding="utf-8").write(text.replace(' android:foregroundServiceType="specialUse"', ""))
    cmd = ["aapt", "package", "-f", "-m", "-J", gen, "-M", manifest,
           "-S", os.path.join(base, "src", "main", "res")]
    for d in res_dirs:
        cmd += ["-S", d]
    cmd += ["--auto-add-overlay", "--extra-packages", ":".join(packages),
            "-I", FRAMEWORK, "-A", assets, "-F", os.path.join(target, "resources.ap_")]
    result = subprocess.run(cmd, capture_output=True, text=True)
    if result.returncode != 0:
        sys.stderr.write(result.stderr)
        sys.exit(result.returncode)
    for r_java in glob.glob(os.path.join(gen, "**", "R.java"), recursive=True):
        add_lstar(r_java)


LSTAR = "0x01010647"  # android:lStar (API 31): framework-res of API 29 lacks it, the libraries read it


def add_lstar(r_java):
    """Puts android:lStar back into ColorStateListItem (read by androidx.core at run time)."""
    text = open(r_java, encoding="utf-8").read()
    m = re.search(r"(int\[\] ColorStateListItem = \{\s*0x010101a5, 0x0101031f)(, [^}]*\})", text)
    if not m or "ColorStateListItem_android_lStar" in text:
        return
    text = text[:m.start()] + m.group(1) + ", " + LSTAR + m.group(2) + text[m.end():]
    text = re.sub(r"(int ColorStateListItem_\w+ = )(\d+);",
                  lambda f: f.group(1) + str(int(f.group(2)) + (1 if int(f.group(2)) >= 2 else 0)) + ";", text)
    text = text.replace("public static final int ColorStateListItem_android_color = 0;",
                        "public static final int ColorStateListItem_android_color = 0;\n"
                        "        public static final int ColorStateListItem_android_lStar = 2;")
    open(r_java, "w", encoding="utf-8").write(text)


main()
