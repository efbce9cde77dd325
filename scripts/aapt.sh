#!/usr/bin/env bash
# Runs Debian's aapt: R.java for the app, its own packages and every AAR package, and a resource APK (.ap_) for Robolectric.
# Usage: aapt.sh <basedir> <build dir> <framework apk> <extra packages, colon separated>
set -euo pipefail
base=$1; out=$2; fw=$3; extra=${4:-}
aars="$out/aars"
gen="$out/generated-sources/r"
rm -rf "$gen"; mkdir -p "$gen"
res_args=(-S "$base/src/main/res")
pkgs=$extra
if [ -d "$aars" ]; then
  for d in "$aars"/*/; do
    [ -f "$d/AndroidManifest.xml" ] || continue
    [ -f "$d/.test-only" ] && continue
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && pkgs="${pkgs:+$pkgs:}$p"
    [ -d "$d/res" ] && res_args+=(-S "$d/res")
  done
fi
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  "${res_args[@]}" \
  -I "$fw" \
  -J "$gen" \
  ${pkgs:+--extra-packages "$pkgs"} \
  -F "$out/resources.ap_"
echo "aapt.sh: R for com.welvotra.org${pkgs:+:$pkgs}" | cut -c1-200
