#!/usr/bin/env python3
"""Writes values/public.xml for aapt v1: it pins the ids that the first commit's R.java files give
(src/main/java/**/R.java) to each resource of that name that src/main/res defines, so the app keeps its
real ids, and gives every other resource type that the res folder uses a type id of its own.
aapt v1 wants attr at type 0x01 or 0x01 empty; attr is given at 0x04, so anim (given at 0x01) moves
to a free type id. Usage: public.py <java dir> <res dir>...  (the app's res first; writes the xml to stdout)."""
import os, re, sys
from xml.etree import ElementTree as ET

java_dir, res_dirs = sys.argv[1], sys.argv[2:]

given = {}  # (type, name) -> id
for root, _, files in os.walk(java_dir):
    if 'R.java' not in files:
        continue
    text = open(os.path.join(root, 'R.java'), encoding='utf-8').read()
    # each nested class up to the next one; values may be set in a static block
    for m in re.finditer(r'class\s+(\w+)\s*\{(.*?)(?=\bclass\s+\w+\s*\{|\Z)', text, re.S):
        rtype = m.group(1)
        if rtype in ('R', 'styleable'):
            continue
        for name, value in re.findall(r'(\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)\s*;', m.group(2)):
            given[(rtype, name)] = int(value, 0)

defined = {}  # type -> set of names
def define(rtype, name):
    defined.setdefault(rtype, set()).add(name)

VALUE_TAGS = {'string': 'string', 'color': 'color', 'dimen': 'dimen', 'style': 'style', 'attr': 'attr',
              'integer': 'integer', 'bool': 'bool', 'array': 'array', 'string-array': 'array',
              'integer-array': 'array', 'plurals': 'plurals', 'fraction': 'fraction', 'drawable': 'drawable'}
for folder, path in sorted((f, os.path.join(d, f)) for d in res_dirs for f in os.listdir(d)):
    base = folder.split('-')[0]
    for f in sorted(os.listdir(path)):
        full = os.path.join(path, f)
        if base == 'values':
            if f == 'public.xml':
                continue
            for el in ET.parse(full).getroot().iter():
                name = el.get('name')
                if not name or el.tag in ('public', 'enum', 'flag'):
                    continue
                if el.tag == 'item' and el.get('type'):
                    define(el.get('type'), name)
                elif el.tag in VALUE_TAGS:
                    define(VALUE_TAGS[el.tag], name)
                elif el.tag == 'declare-styleable':
                    continue
                elif el.tag == 'attr':
                    define('attr', name)
            for attr in ET.parse(full).getroot().iter('attr'):
                if not attr.get('name', '').startswith('android:'):
                    define('attr', attr.get('name'))
        else:
            define(base, f.split('.')[0])
            if f.endswith('.xml'):
                for m in re.finditer(r'@\+id/(\w+)', open(full, encoding='utf-8').read()):
                    define('id', m.group(1))

type_ids = {}
for (rtype, name), value in given.items():
    if rtype == 'anim':
        continue
    type_ids.setdefault(rtype, (value >> 16) & 0xff)
used = set(type_ids.values()) | {1}
free = (t for t in range(2, 0x80) if t not in used)
for rtype in sorted(defined):
    if rtype not in type_ids:
        type_ids[rtype] = next(free)

out = ['<?xml version="1.0" encoding="utf-8"?>', '<!-- written by build/public.py -->', '<resources>']
for rtype in sorted(defined):
    names = sorted(defined[rtype])
    pinned = [(n, given[(rtype, n)]) for n in names if (rtype, n) in given and rtype != 'anim']
    if rtype == 'id':
        out += ['    <item type="id" name="%s"/>' % n for n, _ in pinned]
    if not pinned:  # pin the type itself with its first entry, in a slot that no given id takes
        taken = {v for (t, _), v in given.items() if t == rtype}
        first = next(v for v in (0x7f000000 | type_ids[rtype] << 16 | e for e in range(0x10000))
                     if v not in taken)
        pinned = [(names[0], first)]
    out += ['    <public type="%s" name="%s" id="0x%08x"/>' % (rtype, n, v) for n, v in pinned]
out.append('</resources>')
print('\n'.join(out))
