#!/usr/bin/env bash
# Android's part of the build, run by Maven in generate-sources: unpacks the AAR dependencies
# (classes into target/classes, test-only ones into target/test-classes) and runs Debian's aapt over
# the app's resources and theirs, giving R classes and the resource apk that Robolectric loads.
set -euo pipefail
out=$1
cd "$(dirname "$0")/.."
aars=$out/aars gen=$out/generated-sources/r
rm -rf "$aars" "$gen"
mkdir -p "$out/classes" "$out/test-classes" "$aars" "$gen"
res=() pkgs=()
unpack() { # $1 aar, $2 where its classes go
  local d=$aars/$(basename "$1" .aar) j pkg
  unzip -qo "$1" -d "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$2"
  done
  [ "$2" = "$out/classes" ] || return 0
  pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$pkg" ] && pkgs+=("$pkg")
  if [ -d "$d/res" ]; then
    # What the old aapt rejects in newer AARs.
    find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
    find "$d/res" -name '*.xml' -path '*layout*' -exec sed -i -E 's#"@id/#"@+id/#g' {} +
    res+=(-S "$d/res")
  fi
}
IFS=: read -ra main <<< "$(cat "$out/aars-main.txt")"
IFS=: read -ra all <<< "$(cat "$out/aars-test.txt")"
for a in "${main[@]}"; do unpack "$a" "$out/classes"; done
for a in "${all[@]}"; do
  case ":$(cat "$out/aars-main.txt"):" in *":$a:"*) ;; *) unpack "$a" "$out/test-classes";; esac
done
extra=$(printf '%s\n' com.normeren.daguang "${pkgs[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
  -J "$gen" --extra-packages "$extra" -F "$out/resources.apk"
# R.java is mostly javadoc: without it javac is much faster.
find "$gen" -name R.java -exec perl -0pi -e 's#/\*.*?\*/##gs' {} +
