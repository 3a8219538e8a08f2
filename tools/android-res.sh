#!/usr/bin/env bash
# Run by Maven in generate-sources (see pom.xml). Does what the Android Gradle plugin would:
#  1. the source tree less the excluded sources (symlinks in GEN/src);
#  2. jetifies the pre-AndroidX AARs (tools/jetify.txt), unzips each AAR once and puts its classes into
#     CLASSES (TEST_CLASSES for the AARs that only tests use);
#  3. aapt (Debian's aapt1, framework from Debian's framework-res.apk): links the app's res with the libraries' res,
#     writes R.java for the app package, the resource apk (resources.ap_, with the merged assets) and the merged
#     manifest that Robolectric reads;
#  4. an R.java for each library package, and a copy of the app's R for the other packages the code names.
# usage: tools/android-res.sh GEN APP_PACKAGE CLASSES TEST_CLASSES "EXCLUDED SOURCES" ANDROID_ALL_JAR
set -euo pipefail
GEN=$1 PKG=$2 CLASSES=$3 TEST_CLASSES=$4 EXCLUDED=${5:-} ANDROID_ALL=$6
TOOLS=$(cd "$(dirname "$0")" && pwd)
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
EXTRA_R=io.timetrack.timetrackapp.core,io.github.cytemex.whatsnew,com.fenvolia.taskerpluginlibrary
mkdir -p "$GEN" "$CLASSES" "$TEST_CLASSES"

# 1. sources
rm -rf "$GEN/src"
python3 - "$GEN/src" "$EXCLUDED" <<'EOF'
import os, sys
out, excluded = sys.argv[1], set(sys.argv[2].split())
root = os.path.abspath("src/main/java")
for d, _, files in os.walk(root):
    for f in files:
        rel = os.path.relpath(os.path.join(d, f), root)
        if rel not in excluded:
            os.makedirs(os.path.join(out, os.path.dirname(rel)), exist_ok=True)
            os.symlink(os.path.join(d, f), os.path.join(out, rel))
EOF

# 2. AARs
unpack() { # scope dir aar
  local name dest aar=$3
  name=$(basename "$aar" .aar)
  dest="$GEN/aar/$1/$name"
  [ -f "$dest/.done" ] && return 0
  rm -rf "$dest" && mkdir -p "$dest"
  if grep -qx "$name.aar" "$TOOLS/jetify.txt"; then
    java -cp "$GEN/jetifier/*" "$TOOLS/Jetify.java" "$aar" "$dest.jetified.aar" 2>/dev/null
    aar="$dest.jetified.aar"
  fi
  unzip -q -o "$aar" -d "$dest"
  for jar in "$dest"/classes.jar "$dest"/libs/*.jar; do
    if [ -f "$jar" ]; then
      unzip -q -o "$jar" -d "$2" -x 'module-info.class' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 2>/dev/null || [ $? -eq 11 ] || [ $? -eq 1 ]
      # flexible-adapter 5.1.0 is served built for Java 21 (class version 65) though it uses nothing newer than
      # Java 8: such classes are marked as Java 17 (61), which this build's javac and JVM read
      python3 - "$jar" "$2" <<'EOF'
import os, sys, zipfile
jar, out = sys.argv[1:]
for name in zipfile.ZipFile(jar).namelist():
    path = os.path.join(out, name)
    if name.endswith(".class") and os.path.isfile(path):
        with open(path, "r+b") as f:
            head = f.read(8)
            if head[:4] == b"\xca\xfe\xba\xbe" and int.from_bytes(head[6:8], "big") > 61:
                f.seek(6)
                f.write((61).to_bytes(2, "big"))
EOF
    fi
  done
  if [ -d "$dest/res" ]; then
    python3 "$TOOLS/aapt1-compat.py" "$GEN/framework-symbols.txt" "$dest/res"
  fi
  touch "$dest/.done"
}
if [ ! -f "$GEN/framework-symbols.txt" ]; then
  aapt dump resources "$FRAMEWORK" | sed -n 's/^ *spec resource 0x[0-9a-f]* android:\([^:]*\):.*/\1/p' > "$GEN/framework-symbols.txt"
fi
if [ ! -s "$GEN/android-attrs.txt" ]; then
  javap -constants -cp "$ANDROID_ALL" 'android.R$attr' | sed -n 's/.* int \([A-Za-z_0-9]*\) = \(-\?[0-9]*\);/\1 \2/p' > "$GEN/android-attrs.txt"
fi
main_aars=() lib_dirs=()
for aar in "$GEN"/aars/main/*.aar; do
  unpack main "$CLASSES" "$aar"
  main_aars+=("$(basename "$aar")")
  lib_dirs+=("$GEN/aar/main/$(basename "$aar" .aar)")
done
for aar in "$GEN"/aars/test/*.aar; do
  [[ " ${main_aars[*]} " == *" $(basename "$aar") "* ]] && continue
  unpack test "$TEST_CLASSES" "$aar"
done

# 3. resources
rm -rf "$GEN/app-res" "$GEN/r" "$GEN/symbols"
mkdir -p "$GEN/app-res" "$GEN/r" "$GEN/symbols"
[ -d src/main/res ] && cp -r src/main/res/. "$GEN/app-res/"
python3 "$TOOLS/aapt1-compat.py" "$GEN/framework-symbols.txt" "$GEN/app-res"
manifests=() res_args=(-S "$GEN/app-res")
# the libraries' assets and the app's merged into one folder, as an Android build packages them
rm -rf "$GEN/assets" && mkdir -p "$GEN/assets"
for d in "${lib_dirs[@]}"; do
  [ -f "$d/AndroidManifest.xml" ] && manifests+=("$d/AndroidManifest.xml")
  [ -d "$d/res" ] && res_args+=(-S "$d/res")
  [ -d "$d/assets" ] && cp -r "$d/assets/." "$GEN/assets/"
done
[ -d src/main/assets ] && cp -r src/main/assets/. "$GEN/assets/"
python3 "$TOOLS/merge-manifest.py" src/main/AndroidManifest.xml "$GEN/AndroidManifest.xml" "$PKG" "${manifests[@]}"
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$GEN/AndroidManifest.xml" "${res_args[@]}" \
  -A "$GEN/assets" -I "$FRAMEWORK" -J "$GEN/r" --output-text-symbols "$GEN/symbols" -F "$GEN/resources.ap_"

# 4. library R classes
python3 "$TOOLS/lib-r.py" "$GEN/symbols/R.txt" "$GEN/r/${PKG//.//}/R.java" "$GEN/r" "$PKG" "$EXTRA_R" "$GEN/android-attrs.txt" "${lib_dirs[@]}"
