#!/usr/bin/env bash
# Android build steps that Maven has no plugin for here: unpacks the AARs, makes R.java and the
# resource APK with Debian's aapt, patches the Kotlin synthetic-views plugin, and merges kotlinc's output.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
OWN_R="androidx.lifecycle.runtime androidx.lifecycle.viewmodel.savedstate"

unpack() {
  rm -rf $T/aar $T/aar-res; mkdir -p $T/aar $T/aar-res $T/classes $T/test-classes
  for f in $T/aars-all/*.aar; do
    n=$(basename "$f" .aar); d=$T/aar/$n
    unzip -q -o "$f" -d "$d"
    dest=$T/test-classes; [ -f $T/aars/$n.aar ] && dest=$T/classes
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -q -o "$j" -d $dest -x 'META-INF/MANIFEST.MF'
    done
    if [ $dest = $T/classes ] && [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
      mv "$d/res" $T/aar-res/$n
      echo "$pkg" > $T/aar-res/$n.pkg
    fi
  done
  # aapt v1 reads only what API 29 knows: rewrite the newer forms in the libraries' resources
  cd $T/aar-res
  rm -rf */*-v3[0-9] */*-v3[0-9]-*
  find . -path '*/values*' -name '*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
    -e 's#(<attr name="android:[^"]*")\s+format="[^"]*"#\1#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
    -e 's#<dimen name="([^"]*)">([^<]*%)</dimen>#<item type="dimen" name="\1">\2</item>#g' \
    -e 's#<attr name="android:lStar"\s*/>#<attr name="android_lStar" format="float"/>#g' {} +
  find . -path '*/color*' -name '*.xml' -exec sed -i -E 's#android:lStar=#app:android_lStar=#g; s#(<selector[^>]*)>#\1 xmlns:app="http://schemas.android.com/apk/res-auto">#' {} +
  find . -path '*/layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
  cd - >/dev/null
  touch $T/aars.done
}

case "$1" in
prepare)
  [ -f $T/aars.done ] || unpack
  [ -f $T/kae/android-extensions.jar ] || java build/PatchExtensions.java \
    $T/kae/kotlin-android-extensions-*.jar $T/kae/android-extensions.jar
  rm -rf $T/generated-sources/r; mkdir -p $T/generated-sources/r
  res=(); pkgs=()
  for p in $T/aar-res/*.pkg; do
    res+=(-S "${p%.pkg}"); pkg=$(cat "$p")
    [[ " $OWN_R ${pkgs[*]} " == *" $pkg "* ]] || pkgs+=("$pkg")
  done
  aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I $FRAMEWORK --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
    -J $T/generated-sources/r -F $T/resources.ap_
  mkdir -p $T/test-classes/com/android/tools
  printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=co.ralmeria.ioc\n' \
    "$PWD/$T/resources.ap_" "$PWD/src/main/AndroidManifest.xml" > $T/test-classes/com/android/tools/test_config.properties
  ;;
merge-kotlin)
  cp -r $T/kotlin-classes/. $T/classes/
  ;;
esac
