#!/usr/bin/env python3
# Writes src/main/res/values/public.xml and ids.xml: pins each resource under src/main/res to the id that the
# committed R.java gives it, so aapt's ids match the compiled R class. Run after adding or removing resources.
import os, re, sys
root = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..')
res = os.path.join(root, 'src/main/res')
rjava = open(os.path.join(root, 'src/main/java/com/calvivio/dangzheng/fjyx/R.java')).read()
ids = {}
for block in re.finditer(r'static final class (\w+) \{(.*?)\n    \}', rjava, re.S):
	for name, val in re.findall(r'int (\w+) = (0x[0-9a-f]+);', block.group(2)):
		if val.startswith('0x7f'):
			ids[(block.group(1), name)] = val
defined = set()
for d in os.listdir(res):
	kind = d.split('-')[0]
	for f in os.listdir(os.path.join(res, d)):
		if kind == 'values':
			if f in ('public.xml', 'ids.xml'):
				continue
			text = open(os.path.join(res, d, f), encoding='utf-8').read()
			for tag, name in re.findall(r'<(string-array|integer-array|array|string|color|dimen|style|attr|bool|integer|plurals)\s+name="([^"]+)"', text):
				defined.add(({'string-array': 'array', 'integer-array': 'array'}.get(tag, tag), name))
			for typ, name in re.findall(r'<item\s+type="(\w+)"\s+name="([^"]+)"', text) + [(t, n) for n, t in re.findall(r'<item\s+name="([^"]+)"\s+type="(\w+)"', text)]:
				defined.add((typ, name))
		else:
			defined.add((kind, f.split('.')[0]))
missing = sorted(k for k in defined if k not in ids and k[0] != 'id')
if missing:
	print('not in R.java (gets an unpinned id):', missing, file=sys.stderr)
ids_all = sorted(n for (t, n) in ids if t == 'id')
with open(os.path.join(res, 'values/ids.xml'), 'w') as out:
	out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
	out.writelines('\t<item type="id" name="%s"/>\n' % n for n in ids_all)
	out.write('</resources>\n')
with open(os.path.join(res, 'values/public.xml'), 'w') as out:
	out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
	for t, n in sorted(k for k in ids if k[0] == 'id' or k in defined):
		out.write('\t<public type="%s" name="%s" id="%s"/>\n' % (t, n, ids[(t, n)]))
	out.write('</resources>\n')
