#!/usr/bin/env bash
# Explodes the AARs that maven-dependency-plugin copied:
#   target/aar-files/main/*.aar -> target/aars/<name>/ (res, manifest for aapt) + classes into target/classes
#   target/aar-files/all/*.aar not in main (test-only, e.g. androidx.test:monitor) -> classes into target/test-classes
set -euo pipefail
out=$1
mkdir -p "$out/aars" "$out/classes" "$out/test-classes"
explode() { # aar, classes-dest
  local aar=$1 dest=$2 name; name=$(basename "$aar" .aar)
  local d="$out/aars/$name"
  if [ ! -f "$d/.done" ]; then
    rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$aar" -d "$d"
    # aapt (v1) does not know aapt2's <id name="x"/> shorthand: rewrite to <item type="id" name="x"/>
    if [ -d "$d/res" ]; then
      find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
      # Debian's framework-res.apk (API 29), aapt's -I, lacks attributes of later APIs that AAR resources name
      # (android:lStar, API 31): drop them from the AAR's copy
      find "$d/res" -name '*.xml' -exec sed -i -E -e 's#[[:space:]]android:lStar="[^"]*"##g' -e '/<attr name="android:lStar"[[:space:]]*\/>/d' {} +
      # aapt (v1) knows neither aapt2's <macro> (each @macro/x takes the macro's value) nor a format on an android: attribute
      sed -n -E 's#^[[:space:]]*<macro name="([^"]*)">([^<]*)</macro>.*#s|@macro/\1"|\2"|g\ns|@macro/\1<|\2<|g#p' "$d"/res/values/*.xml /dev/null < /dev/null > "$d/macros.sed"
      if [ -s "$d/macros.sed" ]; then find "$d/res" -name '*.xml' -exec sed -i -E -f "$d/macros.sed" -e '/<macro name=/d' {} +; fi
      find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
      # nor resources for APIs past framework-res.apk's (-v30 and on), nor an @id that a later file of the layout declares
      rm -rf "$d"/res/*-v3[0-9]*
      find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' {} +
      find "$d/res" -path '*/layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
    fi
    touch "$d/.done"
  fi
  # refresh-layout-kernel is built on the support library: its classes are moved onto AndroidX with jarjar
  # (scripts/jetify-rules.txt), as the Android build's Jetifier would
  case $name in refresh-layout-*)
    if [ ! -f "$d/classes-androidx.jar" ]; then
      java -cp "$out/jarjar/*" org.pantsbuild.jarjar.Main process "$(dirname "$0")/jetify-rules.txt" "$d/classes.jar" "$d/classes-androidx.jar"
    fi
    rm -f "$d/classes.jar";;
  esac
  for j in "$d/classes.jar" "$d/classes-androidx.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] || continue
    unzip -q -o "$j" -x 'META-INF/*' -d "$dest"
    # Kotlin finds a library's top-level functions (e.g. androidx.core.view.get) through its .kotlin_module
    unzip -q -o "$j" 'META-INF/*.kotlin_module' -d "$dest" 2>/dev/null || true
  done
  return 0
}
shopt -s nullglob
for a in "$out"/aar-files/main/*.aar; do explode "$a" "$out/classes"; done
for a in "$out"/aar-files/all/*.aar; do
  [ -f "$out/aar-files/main/$(basename "$a")" ] && continue
  explode "$a" "$out/test-classes"
  touch "$out/aars/$(basename "$a" .aar)/.test-only"
done
echo "aars.sh: $(ls "$out"/aar-files/main/*.aar | wc -l) main AARs, $(ls "$out"/aar-files/all/*.aar | wc -l) total"
