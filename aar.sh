# Puts the AARs' classes on the class path and links their resources with the app's, R classes included.
set -e
cd target
mkdir -p aarx classes r
for aar in aar/*.aar; do
  dir=aarx/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$dir"
  unzip -qo "$dir/classes.jar" -d classes
  values=$dir/res/values/values.xml
  if [ -f "$values" ]; then
    sed -i 's/<id name=/<item type="id" name=/' "$values" # Debian's aapt refuses <id/>.
    res="$res -S $dir/res"
    packages="$packages:$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2)"
  fi
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk -J r -F resources.apk --extra-packages "${packages#:}"
javac -d classes $(find r -name R.java)
