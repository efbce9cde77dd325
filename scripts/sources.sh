#!/usr/bin/env bash
# Lays the sources that the build compiles into target/app-src: every file of src/main/java except those that
# excluded-sources.txt names (first-commit files that do not compile yet).
# Usage: sources.sh <basedir> <build dir>
set -euo pipefail
base=$1; out=$2
dest="$out/app-src"
rm -rf "$dest"; mkdir -p "$dest"
list=$(mktemp)
grep -v '^\s*\(#\|$\)' "$base/excluded-sources.txt" | sed 's#^src/main/java/##' > "$list.ex" || true
(cd "$base/src/main/java" && find . -type f \( -name '*.kt' -o -name '*.java' \) | sed 's#^\./##' | grep -vxFf "$list.ex" > "$list" || true)
tar -C "$base/src/main/java" -cf - -T "$list" | tar -C "$dest" -xf -
echo "sources.sh: $(wc -l < "$list") files compiled, $(wc -l < "$list.ex") left out (excluded-sources.txt)"
rm -f "$list" "$list.ex"
