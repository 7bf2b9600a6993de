#!/usr/bin/env bash
# Generates R.java (app package + every AAR package + extra packages), the resources apk,
# and Robolectric's com/android/tools/test_config.properties, with Debian's aapt (v1).
# usage: aapt-package.sh <basedir> <builddir> [extra packages, colon-separated] [framework apk/jar for -I]
set -euo pipefail
base=$1; build=$2; extra=${3:-}
aars=$build/aars/main
order=$build/aar-order.txt
fw=${4:-/usr/share/android-framework-res/framework-res.apk}
manifest=$base/src/main/AndroidManifest.xml
gen=$build/generated-sources/r
apk=$build/resources.ap_
pkg_of() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -1; }

app_pkg=$(pkg_of "$manifest")
rm -rf "$gen"; mkdir -p "$gen"

# aapt v1 knows no res/navigation type ("invalid resource directory name"). Stage the app's res:
# navigation graphs go to res/xml and @navigation/ references become @xml/; after aapt, each R
# gets a `navigation` class holding the same ids (NavInflater reads any XML resource id).
staged=$build/res-staged
rm -rf "$staged"; cp -r "$base/src/main/res" "$staged"
nav_names=()
if [ -d "$staged/navigation" ]; then
  mkdir -p "$staged/xml"
  for f in "$staged"/navigation/*.xml; do
    n=$(basename "$f" .xml)
    [ -e "$staged/xml/$n.xml" ] && { echo "aapt-package: res/xml/$n.xml clashes with res/navigation/$n.xml" >&2; exit 1; }
    mv "$f" "$staged/xml/"; nav_names+=("$n")
  done
  rmdir "$staged/navigation"
fi
if [ ${#nav_names[@]} -gt 0 ]; then
  { grep -rl '@navigation/' "$staged" || true; } | xargs -r sed -i 's#@navigation/#@xml/#g'
fi
bash "$(dirname "$0")/aapt1-predeclare-ids.sh" "$staged"
resargs=(-S "$staged")
pkgs=()
# aar-order.txt is `mvn dependency:tree` output: a library comes before its dependencies,
# so its overrides of their resources win (aapt v1: first -S wins).
while IFS=: read -r g a v; do
  dir=$aars/${g//.//}/$a/$v
  [ -d "$dir" ] || { echo "aapt-package: no unpacked AAR at $dir" >&2; exit 1; }
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then resargs+=(-S "$dir/res"); fi
  p=$(pkg_of "$dir/AndroidManifest.xml"); [ -n "$p" ] && pkgs+=("$p")
done < <(grep -oE '[A-Za-z0-9_.-]+:[A-Za-z0-9_.-]+:aar:[^:]+:(compile|runtime)' "$order" \
           | awk -F: '!seen[$1":"$2]++ {print $1":"$2":"$4}')
IFS=: read -r -a extra_pkgs <<<"$extra"
extra_list=$(printf '%s\n' "${pkgs[@]}" "${extra_pkgs[@]}" | awk -v app="$app_pkg" 'NF && $0!=app && !seen[$0]++' | paste -sd: -)

# src/main/assets (settings files the app reads through AssetManager) go into the apk as assets/.
assetargs=()
[ -d "$base/src/main/assets" ] && assetargs=(-A "$base/src/main/assets")

aapt package -f -m --auto-add-overlay \
  -M "$manifest" "${resargs[@]}" "${assetargs[@]}" \
  -I "$fw" \
  -J "$gen" \
  --extra-packages "$extra_list" \
  -F "$apk"

if [ ${#nav_names[@]} -gt 0 ]; then
  find "$gen" -name R.java | while read -r r; do
    awk -v names="${nav_names[*]}" '
      BEGIN { n = split(names, a, " "); for (i = 1; i <= n; i++) want[a[i]] = 1 }
      { line[NR] = $0 }
      /public static final class [A-Za-z0-9_]+/ { c = $0; sub(/.*class /, "", c); sub(/[^A-Za-z0-9_].*/, "", c); cls = c }
      cls == "xml" && /public static final int / { l = $0; sub(/.*int /, "", l); split(l, kv, "="); if (kv[1] in want) nav = nav "        public static final int " l "\n" }
      END {
        last = NR; while (line[last] !~ /^}/) last--
        for (i = 1; i < last; i++) print line[i]
        print "    public static final class navigation {"; printf "%s", nav; print "    }"
        for (i = last; i <= NR; i++) print line[i]
      }' "$r" > "$r.tmp" && mv "$r.tmp" "$r"
  done
fi

cfg=$build/generated-test-resources/robolectric/com/android/tools
mkdir -p "$cfg"
cat > "$cfg/test_config.properties" <<PROPS
android_merged_manifest=$manifest
android_resource_apk=$apk
android_custom_package=$app_pkg
PROPS
echo "aapt-package: $(( ${#resargs[@]} / 2 )) res dirs, R for $app_pkg + $(echo "$extra_list" | tr ':' '\n' | wc -l) extra packages"
