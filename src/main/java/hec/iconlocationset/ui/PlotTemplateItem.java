package hec.iconlocationset.ui;

/**
 * A template file path shown by its file name without the ".template" ending.
 */
class PlotTemplateItem {
    private String path = null;

    private String name = null;

    final PlotTemplatePanel panel;

    /**
     * @param p a reference to the parent panel
     * @param str the file path
     */
    public PlotTemplateItem(PlotTemplatePanel p, String str) {
        this.panel = p;
        path = str;
        name = str;
        if (path == null) {
            name = null;
            return;
        }
        // Only '/' counts as a separator. Example: "t/river.template" becomes "river", and
        // "x.template.bak" becomes "x", since the last ".template" is cut wherever it sits.
        int start = name.lastIndexOf('/');
        if (start >= 0) name = name.substring(start + 1);
        start = name.lastIndexOf(".template");
        if (start >= 0) name = name.substring(0, start);
    }

    public String getPath() {
        return path;
    }

    @Override
    public String toString() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) return false;
        if (this.getClass() != o.getClass()) return false;
        PlotTemplateItem that = (PlotTemplateItem) o;
        // Only path counts for equality and hash, so items from different panels with the same
        // path are equal.
        if (this.path == null ? that.path != null : !(this.path.equals(that.path))) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int hash = 5;
        hash = 23 * hash + (this.path != null ? this.path.hashCode() : 0);
        return hash;
    }

}
