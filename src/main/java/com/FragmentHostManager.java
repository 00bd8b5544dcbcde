/*
 * Adding a locations dialog attaches it to the host, marks it as added with a tag, and shows it
 * immediately.
 */
package com;

public class FragmentHostManager {
    public final FragmentHost host;

    public FragmentHostManager(FragmentHost host) {
        this.host = host;
    }

    public void add(LocationsDialog fragment, String tag) {
        fragment.host = host;
        fragment.added = true;
        fragment.tag = tag;
        fragment.show();
    }
}
