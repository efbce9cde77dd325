#!/usr/bin/env bash
# Runs Debian's aapt: R.java for the app, its own packages and every AAR package, and a resource APK (.ap_) for Robolectric.
# Usage: aapt.sh <basedir> <build dir> <framework apk> <extra packages, colon separated>
set -euo pipefail
base=$1; out=$2; fw=$3; extra=${4:-}
aars="$out/aars"
gen="$out/generated-sources/r"
rm -rf "$gen"; mkdir -p "$gen"
# Debian's aapt has no 'navigation' resource type: aapt reads a copy of src/main/res in which the graphs of
# res/navigation are xml resources, and R.navigation (the same ids as R.xml) is written into the app's R.java
res="$out/res-app"
rm -rf "$res"; cp -r "$base/src/main/res" "$res"
if [ -d "$res/navigation" ]; then mkdir -p "$res/xml"; mv "$res"/navigation/*.xml "$res/xml/"; rmdir "$res/navigation"; fi
res_args=(-S "$res")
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
# the app's assets (area.json for the area pickers) go into the resource package that Robolectric reads
assets_args=()
[ -d "$base/src/main/assets" ] && assets_args=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  "${res_args[@]}" \
  -I "$fw" \
  ${assets_args[@]+"${assets_args[@]}"} \
  -J "$gen" \
  ${pkgs:+--extra-packages "$pkgs"} \
  -F "$out/resources.ap_"
if [ -d "$base/src/main/res/navigation" ]; then
  r="$gen/com/welvotra/org/R.java"
  sed -i '$d' "$r"
  {
    echo "    public static final class navigation {"
    for f in "$base"/src/main/res/navigation/*.xml; do
      awk '/public static final class xml /,/^    }/' "$r" | grep -oE "public static final int $(basename "$f" .xml)=0x[0-9a-f]+;" | sed 's/^/        /'
    done
    echo "    }"
    echo "}"
  } >> "$r"
fi
# androidx.core reads R.styleable.ColorStateListItem_android_lStar (android:lStar, API 31), which Debian's framework
# resources lack: each R that has the styleable gets android.R.attr.lStar (0x01010647) in its sorted place
grep -rl 'int\[\] ColorStateListItem = {' "$gen" | while read -r f; do
  perl -0pi -e '
    if (/int\[\] ColorStateListItem = \{([^}]*)\}/ && !/ColorStateListItem_android_lStar/) {
      my @ids = map { hex($_) } ($1 =~ /0x[0-9a-fA-F]+/g);
      my $k = grep { $_ < 0x01010647 } @ids;
      splice(@ids, $k, 0, 0x01010647);
      my $list = join(", ", map { sprintf("0x%08x", $_) } @ids);
      s/(int\[\] ColorStateListItem = \{)[^}]*\}/$1\n            $list\n        }/;
      s/(ColorStateListItem_\w+ = )(\d+);/$1 . ($2 >= $k ? $2 + 1 : $2) . ";"/ge;
      s/(public static final int\[\] ColorStateListItem = )/public static final int ColorStateListItem_android_lStar = $k;\n        $1/;
    }' "$f"
done
echo "aapt.sh: R for com.welvotra.org${pkgs:+:$pkgs}" | cut -c1-200
