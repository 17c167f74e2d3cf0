/*
 * A preference node with an optional parent node that reports a slash-separated path of ids, with
 * priority fixed at 0 and no adapters.
 */
package com.ti.common.project.ui.internal.properties;

import org.eclipse.jface.preference.PreferenceNode;
import org.eclipse.ui.model.IComparableContribution;

public abstract class BasePropertyNode extends PreferenceNode implements IComparableContribution {

    private final BasePropertyNode parent;

    protected BasePropertyNode(String id) {
        this(id, null);
    }

    protected BasePropertyNode(String id, BasePropertyNode parent) {
        super(id);
        this.parent = parent;
    }

    public final BasePropertyNode getParent() {
        return parent;
    }

    /**
     * Recurses up the parents: node "b" under root "a" gives "a/b", and a root gives its own id.
     */
    public final String getPath() {
        if (parent == null)
            return getId();
        return parent.getPath() + '/' + getId();
    }

    public final int getPriority() {
        return 0;
    }

    public final Object getAdapter(Class adapter) {
        return null;
    }
}
