#!/usr/bin/env bash
# The Android build steps Maven has no plugin for; run by exec-maven-plugin in generate-sources.
#  1. unpack each AAR that maven-dependency-plugin copied to target/aar-files/{main,test}
#     into target/aar[-test]/<groupId.artifactId>/ (classes.jar, res/, AndroidManifest.xml, libs/)
#  2. put the AARs' classes on the class path: main AARs -> target/classes, test-only AARs -> target/test-classes
#  3. aapt over the app's res/ plus every AAR's res/:
#       target/generated-sources/r/**/R.java  (the app's R and one R per AAR package)
#       target/app-res.apk                    (resources.arsc + compiled XML; Robolectric's android_resource_apk)
# Usage: tools/android-prep.sh <basedir> <builddir>
set -euo pipefail
base=$1
build=$2
JAR=${JAVA_HOME:+$JAVA_HOME/bin/}jar
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null && [ -f "$FW" ] || {
  echo "android-prep: needs Debian's aapt and $FW (apt-get install aapt android-framework-res)" >&2; exit 1; }

unpack() {   # unpack <dir of .aar files> <unpack dir> <classes dir>
  local f d j
  mkdir -p "$3"
  for f in "$1"/*.aar; do
    [ -e "$f" ] || continue
    d=$2/$(basename "$f" .aar)
    rm -rf "$d" && mkdir -p "$d"
    (cd "$d" && "$JAR" xf "$f")
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -e "$j" ] && (cd "$3" && "$JAR" xf "$j")
    done
  done
  rm -f "$3/META-INF/MANIFEST.MF"   # keep the rest of META-INF (services, *.kotlin_module)
}
unpack "$build/aar-files/main" "$build/aar" "$build/classes"
unpack "$build/aar-files/test" "$build/aar-test" "$build/test-classes"

gen=$build/generated-sources/r
rm -rf "$gen" && mkdir -p "$gen"
res=(-S "$base/src/main/res")   # aapt: the first -S wins a clash, so the app's own res goes first
[ -d "$base/stubs/res" ] && res+=(-S "$base/stubs/res")   # what the stand-ins of stubs/ bring
pkgs=()
while IFS= read -r manifest; do
  dir=$(dirname "$manifest")
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -n1)")
done < <(find "$build/aar" -mindepth 2 -maxdepth 2 -name AndroidManifest.xml | sort)

# --no-version-vectors: keep vector drawables unversioned, as Gradle's vectorDrawables.useSupportLibrary does
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -I "$FW" "${res[@]}" -A "$base/src/main/assets" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J "$gen" -F "$build/app-res.apk"
