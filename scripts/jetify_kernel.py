#!/usr/bin/env python3
"""Points the served refresh-layout-kernel's class files at AndroidX.

refresh-layout-kernel 2.0.5 (package com.scwang.smart.refresh.layout) was compiled against the old
Android support library (android.support.*), which is not on the class path; the app uses AndroidX.
This does what a jetifier does for these few classes: it rewrites the class names in the constant
pool of each .class file under the given folders to their AndroidX successors (all in the served
closure). Run it after the kernel's classes.jar is unpacked, e.g.
    python3 scripts/jetify_kernel.py target/classes/com/scwang
It is idempotent: files without old names are left as they are."""
import os, re, struct, sys

MAP = [
    (b'android/support/annotation/', b'androidx/annotation/'),
    (b'android/support/design/widget/AppBarLayout', b'com/google/android/material/appbar/AppBarLayout'),
    (b'android/support/design/widget/CoordinatorLayout', b'androidx/coordinatorlayout/widget/CoordinatorLayout'),
    (b'android/support/v4/content/ContextCompat', b'androidx/core/content/ContextCompat'),
    (b'android/support/v4/view/NestedScrollingChildHelper', b'androidx/core/view/NestedScrollingChildHelper'),
    (b'android/support/v4/view/NestedScrollingChild', b'androidx/core/view/NestedScrollingChild'),
    (b'android/support/v4/view/NestedScrollingParentHelper', b'androidx/core/view/NestedScrollingParentHelper'),
    (b'android/support/v4/view/NestedScrollingParent', b'androidx/core/view/NestedScrollingParent'),
    (b'android/support/v4/view/ScrollingView', b'androidx/core/view/ScrollingView'),
    (b'android/support/v4/view/ViewCompat', b'androidx/core/view/ViewCompat'),
    (b'android/support/v4/view/ViewPager', b'androidx/viewpager/widget/ViewPager'),
    (b'android/support/v4/widget/NestedScrollView', b'androidx/core/widget/NestedScrollView'),
    (b'android/support/v7/widget/RecyclerView', b'androidx/recyclerview/widget/RecyclerView'),
]
# a name ends where no further name character follows ('$' starts an inner class, which maps along)
PAT = re.compile(b'(' + b'|'.join(re.escape(a) + (b'' if a.endswith(b'/') else b'(?![A-Za-z0-9_])')
                                   for a, _ in MAP) + b')')
TO = dict(MAP)


def rewrite(data):
    if data[:4] != b'\xca\xfe\xba\xbe':
        return None
    count = struct.unpack('>H', data[8:10])[0]
    out = [data[:10]]
    i, n, changed = 10, 1, False
    while n < count:
        tag = data[i]
        if tag == 1:  # Utf8
            ln = struct.unpack('>H', data[i + 1:i + 3])[0]
            s = data[i + 3:i + 3 + ln]
            t = PAT.sub(lambda m: TO[m.group(1)], s)
            if t != s:
                changed = True
            out.append(b'\x01' + struct.pack('>H', len(t)) + t)
            i += 3 + ln
        else:
            size = {3: 5, 4: 5, 5: 9, 6: 9, 7: 3, 8: 3, 9: 5, 10: 5, 11: 5, 12: 5, 15: 4, 16: 3,
                    17: 5, 18: 5, 19: 3, 20: 3}[tag]
            out.append(data[i:i + size])
            i += size
            if tag in (5, 6):  # long and double take two slots
                n += 1
        n += 1
    out.append(data[i:])
    return b''.join(out) if changed else None


done = 0
for top in sys.argv[1:]:
    for d, _, files in os.walk(top):
        for f in files:
            if f.endswith('.class'):
                p = os.path.join(d, f)
                new = rewrite(open(p, 'rb').read())
                if new is not None:
                    open(p, 'wb').write(new)
                    done += 1
print(f'jetify_kernel: {done} class files pointed at AndroidX')
