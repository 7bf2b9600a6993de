#!/usr/bin/env bash
# Stages the sources that compile: src/main/java less the files and folders of the pom's exclusion list
# (paths relative to src/main/java, separated by white space), as links in target/included-sources.
# usage: stage-sources.sh <basedir> <builddir> [exclusion list]
set -euo pipefail
src=$1/src/main/java; out=$2/included-sources
rm -rf "$out"; mkdir -p "$out"
(cd "$src" && find . -type f \( -name '*.kt' -o -name '*.java' \) | sed 's#^\./##') | sort > "$2/all-sources.txt"
for e in ${3:-}; do echo "$e"; done | sed 's#/$##' > "$2/excluded-sources.txt"
awk 'FILENAME == ARGV[1] { ex[$0] = 1; next }
     { p = $0; keep = 1; while (p != "") { if (p in ex) { keep = 0; break } ; if (p !~ /\//) break; sub(/\/[^\/]*$/, "", p) } }
     keep' "$2/excluded-sources.txt" "$2/all-sources.txt" \
  | while IFS= read -r f; do mkdir -p "$out/$(dirname "$f")"; ln -s "$src/$f" "$out/$f"; done
echo "stage-sources: $(find "$out" -type l | wc -l) of $(wc -l < "$2/all-sources.txt") files staged"
