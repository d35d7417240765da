#!/usr/bin/env bash
# Android resource step of the Maven build (exec-maven-plugin, phase generate-sources).
# In : target/aar/main/*.aar  compile-scope AARs (maven-dependency-plugin copy-dependencies)
#      target/aar/test/*.aar  test-scope AARs (androidx.test:monitor etc. from Robolectric)
# Out: target/aar/exploded/<groupId.artifactId-version>/  each AAR unzipped
#      target/classes, target/test-classes  += classes.jar and libs/*.jar of each main / test AAR
#      target/generated-sources/r           R.java for the app and every library package that has res/
#      target/resources.ap_                 resource apk for Robolectric (resources.arsc, binary XML, assets)
set -euo pipefail
shopt -s nullglob
BASE=${1:-$PWD}
T=${2:-$BASE/target}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
GEN=$T/generated-sources/r
EXPLODED=$T/aar/exploded

explode() { # $1 = .aar, $2 = where its classes go; sets D to the exploded dir
  D=$EXPLODED/$(basename "$1" .aar)
  if [ ! -d "$D" ] || [ "$1" -nt "$D" ]; then
    rm -rf "$D"; mkdir -p "$D"; unzip -q "$1" -d "$D"
  fi
  local j
  for j in "$D/classes.jar" "$D"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$2"; fi
  done
}

mkdir -p "$T/classes" "$T/test-classes" "$EXPLODED" "$BASE/src/main/assets"

res_args=(-S "$BASE/src/main/res")   # first -S wins: app resources override library ones
pkgs=()
for aar in "$T"/aar/main/*.aar; do
  explode "$aar" "$T/classes"
  if [ -d "$D/res" ] && [ -n "$(ls -A "$D/res")" ]; then
    pkg=$(tr '\n' ' ' < "$D/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*[[:space:]]package="\([^"]*\)".*/\1/p')
    res_args+=(-S "$D/res")
    pkgs+=("$pkg")
  fi
done
for aar in "$T"/aar/test/*.aar; do
  explode "$aar" "$T/test-classes"
done

rm -rf "$GEN"; mkdir -p "$GEN"
aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" "${res_args[@]}" -A "$BASE/src/main/assets" \
  -I "$FRAMEWORK_RES" \
  -J "$GEN" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -F "$T/resources.ap_"
echo "build-res.sh: R.java for the app + ${#pkgs[@]} library packages (${pkgs[*]}); $T/resources.ap_"
