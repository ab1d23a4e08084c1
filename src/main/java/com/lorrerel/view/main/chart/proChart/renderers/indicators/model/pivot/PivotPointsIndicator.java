/*
 * Models the pivot-point indicator as seven named markers: three resistance, three support and one
 * pivot. The constructor builds each marker with a line style and appends it to the marker list
 * inherited from Indicator. Markers within a group get the same SeriesStyle instance, and the
 * groups differ only in colour. Getters return each marker by role, and getType reports
 * ChartIndicator.TRADING_CENTRAL. The @SerializedName keys let Gson read and write the markers
 * under their indicatorMarker names rather than under the Java field names.
 */
package com.lorrerel.view.main.chart.proChart.renderers.indicators.model.pivot;

import com.google.gson.annotations.SerializedName;
import com.lorrerel.utils.settings.ColorPalette;
import com.lorrerel.utils.settings.DashStyle;
import com.lorrerel.utils.settings.LineWidth;
import com.lorrerel.utils.settings.SeriesType;
import com.lorrerel.view.main.chart.proChart.renderers.indicators.ChartIndicator;
import com.lorrerel.view.main.chart.proChart.renderers.indicators.IndicatorMarker;
import com.lorrerel.view.main.chart.proChart.renderers.indicators.SeriesStyle;
import com.lorrerel.view.main.chart.proChart.renderers.indicators.model.Indicator;

public final class PivotPointsIndicator extends Indicator {

    /**
     * The JSON key and the field name differ, so a field can be renamed without touching stored
     * data, but changing an annotation value changes the key that existing JSON must carry.
     */
    @SerializedName("indicatorMarkerR1")
    private IndicatorMarker resistance1Marker;
    @SerializedName("indicatorMarkerR2")
    private IndicatorMarker resistance2Marker;
    @SerializedName("indicatorMarkerR3")
    private IndicatorMarker resistance3Marker;

    @SerializedName("indicatorMarkerS1")
    private IndicatorMarker support1Marker;
    @SerializedName("indicatorMarkerS2")
    private IndicatorMarker support2Marker;
    @SerializedName("indicatorMarkerS3")
    private IndicatorMarker support3Marker;

    @SerializedName("indicatorMarkerP")
    private IndicatorMarker pivotMarker;

    public PivotPointsIndicator() {
        super();

        // The three styles are identical solid one-pixel lines except for colour: COLOR_17 for
        // resistance, COLOR_16 for support and COLOR_6 for the pivot.
        SeriesStyle resistanceSeriesStyle = new SeriesStyle(SeriesType.LINE, null, ColorPalette.COLOR_17.getColor(), LineWidth.WIDTH_1, DashStyle.SOLID);
        SeriesStyle supportSeriesStyle = new SeriesStyle(SeriesType.LINE, null, ColorPalette.COLOR_16.getColor(), LineWidth.WIDTH_1, DashStyle.SOLID);
        SeriesStyle pivoteSeriesStyle = new SeriesStyle(SeriesType.LINE, null, ColorPalette.COLOR_6.getColor(), LineWidth.WIDTH_1, DashStyle.SOLID);

        // Markers are appended in the order R1, R2, R3, S1, S2, S3, then P, after whatever the
        // superclass already put in the list. Any code that reads getMarkers() by position depends
        // on this order.
        this.resistance1Marker = new IndicatorMarker("Resistance 1", resistanceSeriesStyle);
        if (this.resistance1Marker != null) getMarkers().add(resistance1Marker);
        this.resistance2Marker = new IndicatorMarker("Resistance 2", resistanceSeriesStyle);
        if (this.resistance2Marker != null) getMarkers().add(resistance2Marker);
        this.resistance3Marker = new IndicatorMarker("Resistance 3", resistanceSeriesStyle);
        if (this.resistance3Marker != null) getMarkers().add(resistance3Marker);

        this.support1Marker = new IndicatorMarker("Support 1", supportSeriesStyle);
        if (this.support1Marker != null) getMarkers().add(support1Marker);
        this.support2Marker = new IndicatorMarker("Support 2", supportSeriesStyle);
        if (this.support2Marker != null) getMarkers().add(support2Marker);
        this.support3Marker = new IndicatorMarker("Support 3", supportSeriesStyle);
        if (this.support3Marker != null) getMarkers().add(support3Marker);

        this.pivotMarker = new IndicatorMarker("Pivot", pivoteSeriesStyle);
        if (this.pivotMarker != null) getMarkers().add(pivotMarker);

    }

    public final IndicatorMarker getResistance1Marker() {
        return resistance1Marker;
    }

    public final IndicatorMarker getResistance2Marker() {
        return resistance2Marker;
    }

    public final IndicatorMarker getResistance3Marker() {
        return resistance3Marker;
    }

    public final IndicatorMarker getSupport1Marker() {
        return support1Marker;
    }

    public final IndicatorMarker getSupport2Marker() {
        return support2Marker;
    }

    public final IndicatorMarker getSupport3Marker() {
        return support3Marker;
    }

    public final IndicatorMarker getPivotMarker() {
        return pivotMarker;
    }

    @Override
    public final ChartIndicator getType() {
        return ChartIndicator.TRADING_CENTRAL;
    }
}
