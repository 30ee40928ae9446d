#!/usr/bin/env bash
# Run by Maven at generate-sources: unpacks the resolved AARs (their classes into target/classes, the
# test-only ones into target/test-classes), patches their res for aapt v1, links them with
# src/main/res through Debian's aapt into the resources apk Robolectric loads, and compiles the
# generated R classes of the app, the base module and every library package that has resources.
set -euo pipefail
target=$1
pkg=$2
out=$target/android
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$out/aars" "$target/classes" "$target/test-classes"

# aapt v1 does not read some res written for aapt2: rewrite the unpacked copies.
patch_res() {
  local res=$1
  [ -d "$res" ] || return 0
  find "$res" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g'
  find "$res" -path '*/layout*' -name '*.xml' -print0 | xargs -0 -r sed -i -E 's#"@id/#"@+id/#g'
}

# unpack LIST CLASSES [SKIP-LIST]: prints the unpacked folder of each AAR in class-path order.
unpack() {
  local list=$1 classes=$2
  [ -f "$list" ] || return 0
  tr ':' '\n' < "$list" | grep -v -x -F -f <(tr ':' '\n' < "${3:-/dev/null}") | while read -r aar; do
    [ -n "$aar" ] || continue
    local name dir
    name=$(basename "$aar" .aar)
    dir=$out/aars/$name
    if [ ! -f "$dir/.unpacked" ]; then
      rm -rf "$dir"
      mkdir -p "$dir"
      unzip -q -o "$aar" -d "$dir"
      patch_res "$dir/res"
      touch "$dir/.unpacked"
    fi
    if [ ! -f "$classes/.aars/$name" ]; then
      [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$classes" -x 'META-INF/MANIFEST.MF'
      for jar in "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$classes" -x 'META-INF/MANIFEST.MF'
      done
      mkdir -p "$classes/.aars"
      touch "$classes/.aars/$name"
    fi
    echo "$dir"
  done
}

mapfile -t dirs < <(unpack "$out/aars.txt" "$target/classes")
unpack "$out/test-aars.txt" "$target/test-classes" "$out/aars.txt" > /dev/null

res_args=(-S src/main/res)
packages=(com.zensatra.base)
for dir in "${dirs[@]}"; do
  has_res=no
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    has_res=yes
  fi
  [ -s "$dir/R.txt" ] && has_res=yes
  if [ $has_res = yes ]; then
    p=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | sed 's/package="\(.*\)"/\1/')
    [ -n "$p" ] && packages+=("$p")
  fi
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
asset_args=()
[ -d src/main/assets ] && asset_args=(-A src/main/assets)

rm -rf "$out/gen.new"
mkdir -p "$out/gen.new"
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${res_args[@]}" "${asset_args[@]}" \
  -I "$framework" --custom-package "$pkg" --extra-packages "$extra" \
  -J "$out/gen.new" -F "$out/resources.ap_"

# Recompile R only when it changed; javac's incremental state would keep stale inlined ids.
new_sum=$(find "$out/gen.new" -name R.java -print0 | sort -z | xargs -0 cat | md5sum)
old_sum=$(cat "$out/r.md5" 2>/dev/null || true)
if [ "$new_sum" != "$old_sum" ] || [ ! -f "$target/classes/com/mibelio/R.class" ]; then
  rm -rf "$out/gen" "$target/maven-status/maven-compiler-plugin"
  mv "$out/gen.new" "$out/gen"
  find "$out/gen" -name R.java -print0 | xargs -0 javac -nowarn -encoding UTF-8 -source 8 -target 8 -d "$target/classes" 2>&1 \
    | grep -v -e '^warning: \[options\]' -e '^1 warning' -e '^2 warnings' || true
  [ -f "$target/classes/com/mibelio/R.class" ]
  echo "$new_sum" > "$out/r.md5"
fi
