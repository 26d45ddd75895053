#!/usr/bin/env python3
"""Run from the checkout root (python3 build/fixpoint.py). Compiles (mvn -o -q compile) and adds every first-commit file that
has a compile error to build/left-out.txt, repeating until the build is green.
--from-scratch first empties the list (keeps its header), so the result is the largest set of
files that compiles as the tree stands.  Logs: /tmp/fixpoint-<dir>-<round>.log"""
import subprocess, re, sys, os
root = os.getcwd()
tag = os.path.basename(root)
path = 'build/left-out.txt'
lines = open(path).read().rstrip('\n').split('\n')
head = [l for l in lines if l.startswith('#')]
if '--from-scratch' in sys.argv:
    lines = head
    open(path, 'w').write('\n'.join(lines) + '\n')
rx = re.compile(re.escape(root) + r'/target/main-src/(\S+?\.(?:kt|java))')
rnd = 0
while True:
    rnd += 1
    r = subprocess.run(['mvn', '-B', '-o', '-q', 'compile'], capture_output=True, text=True)
    out = r.stdout + r.stderr
    open(f'/tmp/fixpoint-{tag}-{rnd}.log', 'w').write(out)
    bad = set()
    for l in out.splitlines():
        if 'ERROR' in l or l.startswith('e:'):
            m = rx.search(l)
            if m: bad.add(m.group(1))
    print(f'round {rnd}: rc={r.returncode} files with errors={len(bad)}', flush=True)
    if r.returncode == 0: break
    if not bad:
        print(out[-3000:]); sys.exit(1)
    lines = open(path).read().rstrip('\n').split('\n')
    cur = set(l for l in lines if not l.startswith('#'))
    items = sorted(cur | bad)
    open(path, 'w').write('\n'.join([l for l in lines if l.startswith('#')] + items) + '\n')
