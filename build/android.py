#!/usr/bin/env python3
"""Android part of the Maven build (run by exec-maven-plugin in generate-sources).

- Puts each AAR's classes.jar (and libs/*.jar) on the class path: unpacked into target/classes
  (target/aar-test-classes for the test-only AARs that surefire adds).
- Copies each AAR's res/ under target/aar-res/, rewritten where Debian's aapt 1 (API 29) rejects it.
- Runs aapt once: R.java for com.plugin and every library package (ids not final) under
  target/generated-sources/r, and the resource table target/resources.ap_.
- Writes com/android/tools/test_config.properties for Robolectric under target/test-classes.
"""
import os
import re
import shutil
import subprocess
import sys
import zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(ROOT, 'target')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
MANIFEST = os.path.join(ROOT, 'src', 'main', 'AndroidManifest.xml')
APP_RES = os.path.join(ROOT, 'src', 'main', 'res')
NEWER_THAN_29 = re.compile(r'-v(3\d|[4-9]\d)\b')


def unpack_aars(files, aar_root, into):
    """Unzips each AAR that maven-dependency-plugin copied, and its classes into `into`."""
    names = sorted(os.listdir(files))
    stamp = os.path.join(aar_root, '.classes-unpacked')
    if os.path.exists(stamp) and os.path.isdir(into) and open(stamp).read() == '\n'.join(names):
        return
    shutil.rmtree(aar_root, ignore_errors=True)
    os.makedirs(into, exist_ok=True)
    for name in names:
        aar = os.path.join(aar_root, name[:-len('.aar')])
        with zipfile.ZipFile(os.path.join(files, name)) as z:
            z.extractall(aar)
        jars = [os.path.join(aar, 'classes.jar')]
        libs = os.path.join(aar, 'libs')
        if os.path.isdir(libs):
            jars += [os.path.join(libs, j) for j in os.listdir(libs) if j.endswith('.jar')]
        for jar in jars:
            if os.path.exists(jar):
                with zipfile.ZipFile(jar) as z:
                    for entry in z.namelist():
                        if not entry.startswith('META-INF/') or entry.endswith('.kotlin_module'):
                            z.extract(entry, into)
    with open(stamp, 'w') as fh:
        fh.write('\n'.join(names))


def rewrite_values(text):
    text = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id\s+name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'\s*<macro\b[^>]*>.*?</macro>', '', text, flags=re.S)
    text = re.sub(r'\s*<attr name="android:lStar"\s*/>', '', text)

    def styleable(m):
        seen = set()

        def attr(a):
            name = re.search(r'name="([^"]+)"', a.group(0)).group(1)
            if name.startswith('android:'):
                if name in seen:
                    return ''
                seen.add(name)
                return '<attr name="%s"/>' % name
            return a.group(0)
        body = re.sub(r'<attr\b[^>]*?/>', attr, m.group(2))
        return m.group(1) + body + m.group(3)
    return re.sub(r'(<declare-styleable[^>]*>)(.*?)(</declare-styleable>)', styleable, text, flags=re.S)


def copy_res(aar, dest):
    src = os.path.join(aar, 'res')
    for folder in os.listdir(src):
        if NEWER_THAN_29.search(folder):
            continue
        os.makedirs(os.path.join(dest, folder), exist_ok=True)
        for f in os.listdir(os.path.join(src, folder)):
            s, d = os.path.join(src, folder, f), os.path.join(dest, folder, f)
            if f.endswith('.xml'):
                with open(s, encoding='utf-8') as fh:
                    text = fh.read()
                if folder.startswith('values'):
                    text = rewrite_values(text)
                else:
                    text = text.replace('"@id/', '"@+id/')
                with open(d, 'w', encoding='utf-8') as fh:
                    fh.write(text)
            else:
                shutil.copyfile(s, d)


def package_of(aar):
    with open(os.path.join(aar, 'AndroidManifest.xml'), encoding='utf-8') as fh:
        return re.search(r'package="([^"]+)"', fh.read()).group(1)


def main():
    aars = os.path.join(TARGET, 'aar')
    unpack_aars(os.path.join(TARGET, 'aar-files'), aars, os.path.join(TARGET, 'classes'))
    if os.path.isdir(os.path.join(TARGET, 'aar-test-files')):
        unpack_aars(os.path.join(TARGET, 'aar-test-files'), os.path.join(TARGET, 'aar-test'),
                    os.path.join(TARGET, 'aar-test-classes'))

    res_root = os.path.join(TARGET, 'aar-res')
    shutil.rmtree(res_root, ignore_errors=True)
    res_dirs, packages = [], []
    for name in sorted(os.listdir(aars)):
        aar = os.path.join(aars, name)
        if not os.path.isdir(os.path.join(aar, 'res')) or not os.listdir(os.path.join(aar, 'res')):
            continue
        dest = os.path.join(res_root, name)
        copy_res(aar, dest)
        res_dirs.append(dest)
        pkg = package_of(aar)
        if pkg not in packages:
            packages.append(pkg)

    gen = os.path.join(TARGET, 'generated-sources', 'r')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    apk = os.path.join(TARGET, 'resources.ap_')
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--non-constant-id',
           '--extra-packages', ':'.join(packages), '-I', FRAMEWORK, '-M', MANIFEST,
           '-J', gen, '-F', apk]
    if os.path.isdir(APP_RES):
        cmd += ['-S', APP_RES]
    for d in res_dirs:
        cmd += ['-S', d]
    if subprocess.call(cmd) != 0:
        sys.exit('aapt failed')

    props = os.path.join(TARGET, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(props, exist_ok=True)
    with open(os.path.join(props, 'test_config.properties'), 'w') as fh:
        fh.write('android_resource_apk=%s\n' % apk)
        fh.write('android_merged_manifest=%s\n' % MANIFEST)
        fh.write('android_custom_package=com.plugin\n')


if __name__ == '__main__':
    main()
