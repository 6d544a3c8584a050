#!/bin/bash
# Run by Maven in generate-sources: puts the classes of the AARs that Maven copied on the class path
# (the test-only ones on the test class path), then one aapt run makes R and the resources APK, and
# Robolectric's test_config.properties points at them.
set -e
cd "$(dirname "$0")"
T=target
rm -rf $T/aars
mkdir -p $T/aars $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
res=()
packages=()
for aar in $T/aar/*.aar $T/aar-test/*.aar; do
  dir=$T/aars/$(basename "$aar" .aar)
  [ -e "$dir" ] && continue
  unzip -qo "$aar" -d "$dir"
  out=$T/classes
  [[ $aar == $T/aar-test/* ]] && out=$T/test-classes
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d $out
  done
  [ $out = $T/classes ] || continue
  if [ -d "$dir/res" ]; then
    # Debian's aapt knows no aapt2 <id name="x"/>.
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
    res+=(-S "$dir/res")
  fi
  if [ -s "$dir/R.txt" ]; then
    packages+=($(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2))
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
  --custom-package com.rensazo.mods.glgl --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -J $T/generated-sources/r -F $T/resources.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' "$PWD/src/main/AndroidManifest.xml" \
  "$PWD/$T/resources.ap_" > $T/test-classes/com/android/tools/test_config.properties
