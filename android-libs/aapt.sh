#!/bin/bash
# Unpacks the AARs that Maven copied (target/aars, target/test-aars): their classes go to
# target/classes (test ones to target/test-classes), their res folders and the app's go through
# Debian's aapt into target/resources.ap_, and the libraries' R classes into
# target/generated-sources/r. Writes the test_config.properties that points Robolectric at them.
set -euo pipefail
cd "$(dirname "$0")"
T=$PWD/target
APP=$(cd .. && pwd)/src/main
rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
res=()
pkgs=()
unpack() { # aar, classes dir
  local d="$T/aar/$(basename "$1" .aar)"
  unzip -qo "$1" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$2" -x 'META-INF/MANIFEST.MF'; fi
  done
  if [ -d "$d/res" ]; then
    # aapt v1 knows only the long form of an id item.
    sed -i 's/<id name="\([^"]*\)" *\/>/<item type="id" name="\1"\/>/g' "$d"/res/values*/*.xml 2>/dev/null || true
    res+=(-S "$d/res")
  fi
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
}
for f in "$T"/aars/*.aar; do unpack "$f" "$T/classes"; done
for f in "$T"/test-aars/*.aar; do unpack "$f" "$T/test-classes"; done
extra=$(printf '%s\n' "${pkgs[@]}" | grep -v '^$' | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay --non-constant-id -M "$APP/AndroidManifest.xml" -S "$APP/res" "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"
# The committed R.java is the app's R.
rm "$T/generated-sources/r/com/elratec/cometapp/R.java"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$APP/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_merged_assets=$APP/assets
android_custom_package=com.elratec.cometapp
PROPS
