#!/usr/bin/env python3
"""Compiles src/main/java and pending/ together and prints the errors per file, without failing.

kotlinc (the Kotlin files, with every Java file in view) runs first, then javac on every Java file;
javac runs even where kotlinc stopped, against the Kotlin classes of the last Maven build
(target/classes), so that the Java files' errors are listed too.

    python3 build/errors.py            every file of src/main/java and pending/
    python3 build/errors.py app/chat   only the files whose path holds that text
    python3 build/errors.py --fixed-point [parts]
        drops the failing .kt files until kotlinc passes, then runs javac against that output, so that each Java
        file shows its own errors rather than those of Kotlin classes that were not built (slower)
"""
import collections
import os
import re
import shutil
import subprocess
import sys

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(ROOT, 'target')
WORK = os.path.join(TARGET, 'errors')
ERROR = re.compile(r'^(?:e: )?(?:file://)?([^:\s]+\.(?:kt|java)):(\d+)(?::(\d+))?:? (?:error: )?(.*)$')


def maven_classpath():
    out = os.path.join(WORK, 'classpath.txt')
    subprocess.run(['mvn', '-q', '-B', 'generate-sources', 'dependency:build-classpath',
                    '-Dmdep.outputFile=' + out], cwd=ROOT, check=True)
    with open(out) as fh:
        return fh.read().strip().split(os.pathsep) + [os.path.join(TARGET, 'classes')]


def kotlin_compiler_classpath():
    version = re.search(r'<kotlin.version>([^<]+)<', open(os.path.join(ROOT, 'pom.xml')).read()).group(1)
    d = os.path.join(WORK, 'kotlinc')
    os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, 'pom.xml'), 'w') as fh:
        fh.write('<project><modelVersion>4.0.0</modelVersion><groupId>x</groupId><artifactId>kotlinc</artifactId>'
                 '<version>1</version><dependencies><dependency><groupId>org.jetbrains.kotlin</groupId>'
                 '<artifactId>kotlin-compiler-embeddable</artifactId><version>%s</version></dependency>'
                 '</dependencies></project>' % version)
    out = os.path.join(d, 'classpath.txt')
    subprocess.run(['mvn', '-q', '-B', '-f', os.path.join(d, 'pom.xml'), 'dependency:build-classpath',
                    '-Dmdep.outputFile=' + out], check=True)
    with open(out) as fh:
        return fh.read().strip()


def sources(roots, ext):
    found = []
    for r in roots:
        for base, _, files in os.walk(r):
            found += [os.path.join(base, f) for f in files if f.endswith(ext)]
    return sorted(found)


def collect(output, errors):
    for line in output.splitlines():
        m = ERROR.match(line)
        if m and ('error' in line or line.startswith('e: ')):
            errors[os.path.join(ROOT, m.group(1))].append('%s: %s' % (m.group(2), m.group(4)))


def compile_all(roots, classpath, fixed_point=False):
    """Returns {file: [errors]} for the Kotlin and Java files under roots."""
    errors = collections.defaultdict(list)
    cp = os.pathsep.join(classpath)
    kt = sources(roots, '.kt')
    kout = os.path.join(WORK, 'kotlin')
    while kt:
        shutil.rmtree(kout, ignore_errors=True)
        argfile = os.path.join(WORK, 'kotlinc-files.txt')
        with open(argfile, 'w') as fh:
            fh.write('\n'.join(kt + sources(roots, '.java')))
        cmd = ['java', '-Xmx4g', '-cp', kotlin_compiler_classpath(),
               'org.jetbrains.kotlin.cli.jvm.K2JVMCompiler', '-no-stdlib', '-no-reflect', '-jvm-target', '17',
               '-nowarn', '-cp', cp, '-d', kout, '@' + argfile]
        found = collections.defaultdict(list)
        collect(subprocess.run(cmd, capture_output=True, text=True, cwd=ROOT).stderr, found)
        errors.update(found)
        failing = [f for f in found if f.endswith('.kt')]
        if not fixed_point or not failing:
            break
        kt = [f for f in kt if f not in found]
    jout = os.path.join(WORK, 'java')
    os.makedirs(jout, exist_ok=True)
    argfile = os.path.join(WORK, 'javac-files.txt')
    with open(argfile, 'w') as fh:
        fh.write('\n'.join(sources(roots, '.java')))
    cmd = ['javac', '-J-Xmx4g', '-nowarn', '-proc:none', '-Xmaxerrs', '100000', '-encoding', 'UTF-8',
           '-cp', os.pathsep.join([kout] + classpath), '-d', jout, '@' + argfile]
    collect(subprocess.run(cmd, capture_output=True, text=True, cwd=ROOT).stderr, errors)
    return errors


def main():
    os.makedirs(WORK, exist_ok=True)
    classpath = maven_classpath()  # first: it generates R.java, which a fresh checkout lacks
    roots = [os.path.join(ROOT, 'src', 'main', 'java'), os.path.join(ROOT, 'pending'),
             os.path.join(TARGET, 'generated-sources', 'r')]
    errors = compile_all([r for r in roots if os.path.isdir(r)], classpath, '--fixed-point' in sys.argv)
    wanted = [a for a in sys.argv[1:] if a != '--fixed-point']
    shown = {f: e for f, e in errors.items() if not wanted or any(w in f for w in wanted)}
    per_dir = collections.Counter()
    for f in sorted(shown):
        rel = os.path.relpath(f, ROOT)
        per_dir[os.path.dirname(rel)] += 1
        print('%s: %d error(s)' % (rel, len(shown[f])))
        for e in shown[f][:20]:
            print('    ' + e)
    print('\nfiles with errors, per folder:')
    for d, n in sorted(per_dir.items()):
        print('  %4d  %s' % (n, d))
    print('%d file(s) with errors' % len(shown))


if __name__ == '__main__':
    main()
