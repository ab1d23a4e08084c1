#!/usr/bin/env bash
# Android resources without the Android SDK or Gradle. Maven runs it (exec-maven-plugin,
# phase generate-sources) after maven-dependency-plugin has copied every AAR dependency
# to target/aars/. It
#  1. unpacks each AAR to target/aar/<groupId>.<artifactId>-<version>/ (the pom's Groovy
#     step then puts that folder's classes.jar on the class path in the AAR's place);
#  2. rewrites the few aapt2-only forms in library res/ that Debian's aapt (v1) rejects;
#  3. runs aapt once: app res first (it wins), then the libraries' res; writes R.java for
#     the app package and for each library package with a non-empty R.txt
#     (--extra-packages) to target/generated-sources/r, and the resource APK
#     target/app.ap_ that Robolectric loads (src/test/resources/com/android/tools/test_config.properties).
set -euo pipefail
base=${1:-.}
cd "$base"
out=target
fw=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || [ ! -f "$fw" ]; then
  echo "android-res.sh: needs Debian's aapt: apt-get install -y aapt android-framework-res" >&2
  exit 1
fi
rm -rf "$out/aar" "$out/generated-sources/r"
mkdir -p "$out/aar" "$out/generated-sources/r"

libs=()   # "<R.txt line count> <dir>" for each AAR
for aar in "$out"/aars/*.aar; do
  [ -e "$aar" ] || continue
  d=$out/aar/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  rm -f "$aar"   # copy-dependencies copies them again next build; no stale versions pile up
  if [ -d "$d/res" ]; then
    # API 30+ qualified resources may name framework resources that API 29's framework-res lacks.
    find "$d/res" -maxdepth 1 -type d -regextype posix-extended -regex '.*-v(3[0-9]|[4-9][0-9])$' -exec rm -rf {} +
    # aapt2-only forms that aapt1 rejects: <id name=x/>, format= on android: attrs in
    # styleables, fraction dimens; and forward @id/ references in layouts.
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e '/<attr [^>]*name="android:/s# format="[^"]*"##' \
        -e 's#<dimen name="([^"]+)">([-0-9.]+%p?)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' {} +
    find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
  fi
  n=0; if [ -f "$d/R.txt" ]; then n=$(wc -l < "$d/R.txt"); fi
  libs+=("$n $d")
done

res=(); pkgs=()
# A library's R.txt also lists its dependencies' resources, so a longer R.txt means a library
# higher up the graph; put those first so that, as in Gradle, dependents override dependencies.
while read -r n d; do
  [ -n "$d" ] || continue
  if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
  # R.txt lists the ids the library's code reads from its own R class (its own and its
  # dependencies' resources); AARs without one need no R class.
  if [ "$n" -gt 0 ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done < <(printf '%s\n' "${libs[@]}" | sort -k1,1nr -k2)

assets=(); if [ -d src/main/assets ]; then assets=(-A src/main/assets); fi
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -I "$fw" \
  -S src/main/res "${res[@]}" "${assets[@]}" \
  --extra-packages "$extra" \
  -J "$out/generated-sources/r" -F "$out/app.ap_"
