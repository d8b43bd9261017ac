// Stand-in for achartengine's DefaultRenderer (no registry serves achartengine): chart options and
// the slice renderers. The stand-in view draws no legend or labels and has no pan or zoom.
package org.achartengine.renderer;

import java.util.ArrayList;
import java.util.List;

public class DefaultRenderer {

	private boolean showLegend = true;
	private boolean showLabels = true;
	private boolean panEnabled = true;
	private boolean zoomEnabled = true;
	private final List<SimpleSeriesRenderer> renderers = new ArrayList<SimpleSeriesRenderer>();

	public void setShowLegend(boolean showLegend) {
		this.showLegend = showLegend;
	}

	public void setShowLabels(boolean showLabels) {
		this.showLabels = showLabels;
	}

	public void setPanEnabled(boolean enabled) {
		this.panEnabled = enabled;
	}

	public void setZoomEnabled(boolean enabled) {
		this.zoomEnabled = enabled;
	}

	public void addSeriesRenderer(SimpleSeriesRenderer renderer) {
		renderers.add(renderer);
	}

	public SimpleSeriesRenderer getSeriesRendererAt(int index) {
		return renderers.get(index);
	}
}
