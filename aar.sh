# Run by the build: puts the classes of the AARs in target/aar into target/classes, and compiles their
# res/ with Debian's aapt (after rewriting the forms it rejects) into target/res.apk and R classes.
set -e
cd target
rm -rf res gen && mkdir res gen
for a in aar/*.aar; do
  d=res/$(basename "$a" .aar)
  unzip -qo "$a" classes.jar 'res/*' AndroidManifest.xml -d "$d" &>/dev/null || true
  unzip -qo "$d/classes.jar" -d classes
  [ ! -d "$d/res" ] || { dirs+=" -S $d/res"; pkgs+=:$(grep -o 'package="[^"]*' "$d/AndroidManifest.xml" | cut -c10-); }
done
find res -path '*/values*.xml' | xargs sed -i 's/<id name=/<item type="id" name=/g; s/<attr format="[^"]*" name="android:/<attr name="android:/g'
find res -path '*/layout*.xml' | xargs sed -i 's/"@id\//"@+id\//g'
aapt package -f -m --auto-add-overlay --non-constant-id -M ../android/src/test/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk $dirs --extra-packages "${pkgs#:}" -J gen -F res.apk
javac -nowarn -d classes $(find gen -name R.java)
