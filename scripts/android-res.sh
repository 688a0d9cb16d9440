#!/usr/bin/env bash
# Unpacks the AARs that Maven copied, puts their classes on the class path (target/classes)
# and runs Debian's aapt once over the app's res and every AAR's res to make R.java.
set -e
cd "$(dirname "$0")/.."
AARS=target/aar-files; OUT=target/aar-unpacked; CLASSES=target/classes
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$OUT" "$CLASSES" target/generated-sources/r
RES_ARGS=(); PKGS=()
for aar in "$AARS"/*.aar; do
  name=$(basename "$aar" .aar); dir="$OUT/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"; (cd "$dir" && unzip -qo "../../../$aar")
    # aapt v1 does not read some newer resource syntax
    find "$dir/res" -path '*values*' -name '*.xml' -exec sed -i -E \
      -e 's|<id name="([^"]*)"\s*/>|<item type="id" name="\1"/>|g' \
      -e 's|(<attr name="android:[^"]*")\s+format="[^"]*"|\1|g' \
      -e 's|<attr format="[^"]*" (name="android:[^"]*")|<attr \1|g' \
      -e '/<attr name="android:lStar"\s*\/>/d' {} + 2>/dev/null || true
    find "$dir/res" -path '*layout*' -name '*.xml' -exec sed -i 's|"@id/|"@+id/|g' {} + 2>/dev/null || true
  fi
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && (cd "$CLASSES" && unzip -qo "../../$jar" -x 'META-INF/*' || [ $? -eq 11 ])
    # Kotlin finds a library's top-level functions (e.g. String.toColorInt) through its .kotlin_module
    [ -f "$jar" ] && (cd "$CLASSES" && unzip -qo "../../$jar" 'META-INF/*.kotlin_module' || [ $? -eq 11 ])
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    RES_ARGS+=(-S "$dir/res")
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
EXTRA=$(IFS=:; echo "${PKGS[*]}")
ASSETS=(); [ -d src/main/assets ] && ASSETS=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${RES_ARGS[@]}" \
  "${ASSETS[@]}" -I "$FRAMEWORK" --extra-packages "$EXTRA" -J target/generated-sources/r -F target/resources.ap_
# core's ColorStateListItem also names android:lStar (API 31; dropped above, as framework-res is API 29) and
# core reads R.styleable.ColorStateListItem_android_lStar: put android.R.attr.lStar (0x01010647) back into
# each R's array, in id order after the framework attrs, with its index, moving the app attrs one place on.
find target/generated-sources/r -name R.java -exec perl -0777 -pi -e '
  s{(int\[\] ColorStateListItem = \{\s*)((?:0x0101\w+,\s*)*)}{my ($head, $framework) = ($1, $2); $n = () = $framework =~ /0x/g; "$head${framework}0x01010647, "}e;
  s{(int ColorStateListItem_\w+ = )(\d+);}{$1 . ($2 >= $n ? $2 + 1 : $2) . ";"}ge;
  s{(\n\s*)(public static final int ColorStateListItem_android_color = \d+;)}{$1$2$1public static final int ColorStateListItem_android_lStar = $n;}' {} +
