#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied into <build>/aar, puts their classes on the
# class path (<build>/classes) and generates R for the app and each AAR package with Debian's aapt.
# As Android's build does, the resource table and the manifest are under the application id (a copy of
# the manifest under <build>), while R stays in the manifest's package.
set -euo pipefail
build=$1
app_id=com.jalravel.umsapp.aphone.appid305
r_package=com.jalravel.umsapp.aphone.appid213
res_args=(-S src/main/res)
packages=$app_id
for aar in "$build"/aar/*.aar; do
  dir="${aar%.aar}"
  rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$build/classes" -x "META-INF/*" >/dev/null 2>&1
  done
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res_args+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && packages="$packages:$pkg"
done
mkdir -p "$build/generated-sources/r"
sed "s/package=\"$r_package\"/package=\"$app_id\"/" src/main/AndroidManifest.xml > "$build/AndroidManifest.xml"
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M "$build/AndroidManifest.xml" "${res_args[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$build/generated-sources/r" \
  -F "$build/resources.ap_" --custom-package "$r_package" --extra-packages "$packages"
