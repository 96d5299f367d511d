#!/bin/bash
# Prepares what Maven alone can't for this Android app: fetches the AARs (their POMs name AAR
# dependencies without <type>aar</type>), merges their classes into one jar, makes R with Debian's
# aapt from src/main/res and the AARs' res, and gathers the source files listed in build/sources.txt.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$(realpath -m "${ANDROID_DIR:-target/android}")  # ANDROID_DIR lets a second build prepare elsewhere
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T"

# 1. The AARs, fetched through a generated POM.
if [ ! -f "$T/aars.done" ] || [ build/aars.txt -nt "$T/aars.done" ]; then
  {
    echo '<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>'
    echo '<groupId>local</groupId><artifactId>aars</artifactId><version>1</version><dependencies>'
    while read -r coord scope; do
      IFS=: read -r g a v <<<"$coord"
      echo "<dependency><groupId>$g</groupId><artifactId>$a</artifactId><version>$v</version><type>aar</type>"
      echo '<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>'
    done < build/aars.txt
    echo '</dependencies></project>'
  } > "$T/aars-pom.xml"
  rm -rf "$T/aars" "$T/aar"
  mvn -q -f "$T/aars-pom.xml" dependency:copy-dependencies -DoutputDirectory="$T/aars" -Dmdep.prependGroupId=true
  for f in "$T"/aars/*.aar; do
    n=$(basename "$f" .aar)
    mkdir -p "$T/aar/$n" && unzip -q -o "$f" -d "$T/aar/$n"
  done
  touch "$T/aars.done"
fi

# 2. One jar of the AARs' classes for compiling, one for the test-only AARs.
merge() { # $1 = jar to write, $2 = "main" or "test"
  local dir="$T/merge-$2"; rm -rf "$dir"; mkdir -p "$dir"
  while read -r coord scope; do
    IFS=: read -r g a v <<<"$coord"
    [ "${scope:-main}" = "$2" ] || continue
    local d="$T/aar/$g.$a-$v"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$dir"; done
  done < build/aars.txt
  rm -rf "$dir/META-INF"
  (cd "$dir" && jar cf "../$(basename "$1")" .)
}
merge "$T/aar-classes.jar" main
merge "$T/test-aar-classes.jar" test

# 3. R for the app and each library, and the resource package Robolectric loads.
rm -rf "$T/res" "$T/gen.new"; mkdir -p "$T/res" "$T/gen.new"
args=(); pkgs=()
while read -r coord scope; do
  IFS=: read -r g a v <<<"$coord"
  d="$T/aar/$g.$a-$v"
  [ "${scope:-main}" = main ] && [ -d "$d/res" ] || continue
  cp -r "$d/res" "$T/res/$a"
  # Forms Debian's aapt v1 rejects in AAR resources.
  find "$T/res/$a" -path '*/values*' -name '*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
    -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' -e 's#<attr format="[^"]*" (name="android:)#<attr \1#g' {} +
  # Ids used as @id/x before any @+id/x: declare them.
  mkdir -p "$T/res/$a/values"
  { echo '<resources>'; { grep -rhoE '"@id/[A-Za-z0-9_]+"' "$T/res/$a" || true; } | sort -u | sed -E 's#"@id/(.*)"#<item type="id" name="\1"/>#'; echo '</resources>'; } \
    > "$T/res/$a/values/aapt-ids.xml"
  args+=(-S "$T/res/$a")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done < build/aars.txt
extra=$(IFS=:; echo "${pkgs[*]}")
# Assets: the app's and the AARs' (threetenabp's TZDB.dat) in one folder, as aapt v1 takes one -A.
rm -rf "$T/assets"; mkdir -p "$T/assets"
for d in src/main/assets "$T"/aar/*/assets; do [ -d "$d" ] && cp -r "$d/." "$T/assets/"; done
args+=(-A "$T/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
  -I "$FRAMEWORK" -J "$T/gen.new" --extra-packages "$extra" -F "$T/resources.ap_"
rm -rf "$T/gen" && mv "$T/gen.new" "$T/gen"

# 4. The source files in the build and the stand-ins in stubs/src (SRC_OUT lets a second build gather them elsewhere).
S=${SRC_OUT:-$T/src}
rm -rf "$S"; mkdir -p "$S"
grep -v '^\s*\(#\|$\)' build/sources.txt | (cd src/main/java && xargs cp --parents -t "$S")
cp -r stubs/src/. "$S/"

# 5. Robolectric's view of the app: merged manifest and resources.
mkdir -p "$T/test-config/com/android/tools"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' "$PWD/src/main/AndroidManifest.xml" "$T/resources.ap_" \
  > "$T/test-config/com/android/tools/test_config.properties"
