/*
 * Draws a price series into one chart window as candles, OHLC bars, a line, dots, dots joined by
 * lines, a filled area, or a histogram, picked by the chart's drawing type. draw checks that the
 * renderer is visible and has data, a content rect, a price scale and a dated last point. It then
 * clips the canvas, maps the last point's time to an x position and hands that x, the step per bar
 * and the body geometry from Companion to one draw method. Every draw method walks the points from
 * newest to oldest and moves x left by one step per point. Colours and widths come from
 * initStyles, and applyStrokeWidth rescales strokes to the zoom level except in line and area
 * modes. updateBounds reports the price range the scale should cover, and any test object attached
 * to the chart records each bar and is flushed after drawing.
 */
package com.lorrerel.view.main.chart.proChart.renderers;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.core.graphics.ColorUtils;

import com.lorrerel.core.data.settings.SettingsHolder;
import com.lorrerel.core.testing.chart.recorder.TestObject;
import com.lorrerel.profinanceapi.model.trading.Instrument;
import com.lorrerel.profinanceapi.model.instrument.TimeFrameInfo;
import com.lorrerel.tradethepool.R;
import com.lorrerel.utils.Bounds;
import com.lorrerel.utils.graphics.PathRenderer;
import com.lorrerel.utils.graphics.PenStyle;
import com.lorrerel.utils.extension.ContextExtensionsKt;
import com.lorrerel.utils.settings.CandleStyle;
import com.lorrerel.view.main.chart.ChartBase;
import com.lorrerel.view.main.chart.ChartLayer;
import com.lorrerel.view.main.chart.WindowsContainer;
import com.lorrerel.view.main.chart.ChartWindow;
import com.lorrerel.view.main.chart.proChart.ProChart;
import com.lorrerel.view.main.chart.proChart.series.ScaleSettings;
import com.lorrerel.view.main.chart.proChart.series.DataPoint;
import com.lorrerel.view.main.chart.proChart.style.ChartStyle;
import com.lorrerel.view.main.chart.proChart.scale.PriceScale;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;

public final class ProChartRenderer
  extends BaseRenderer
{
  /**
   * The single instance through which the stroke-width and bar-geometry helpers are reached, here
   * and in draw.
   */
  public static final Companion Companion = new Companion();
  private ScaleSettings data;
  /**
   * System display density; initStyles multiplies every pen width by it, so widths are in device
   * pixels.
   */
  private final float density = Resources.getSystem().getDisplayMetrics().density;
  /**
   * When true, drawCandles draws the wicks above and below each candle body.
   */
  private boolean drawShadow = true;
  private PenStyle downBarStyle;
  private PenStyle downBorderStyle;
  private PenStyle downFillStyle;
  private PenStyle downOutlineStyle;
  private PenStyle lineStyle;
  private PenStyle upBorderStyle;
  private PenStyle upFillStyle;
  private PenStyle upOutlineStyle;
  private PenStyle upBarStyle;
  private PenStyle defaultStyle;
  private PenStyle highLowStyle;
  private int lineColor = Color.GREEN;
  /**
   * Ends of the area-fill gradient, set by setColor from the line colour: the start keeps alpha
   * 127 of 255, about half opacity, and the end alpha 0, fully transparent.
   */
  private int gradientStartColor;
  private int gradientEndColor;
  private final ProChart chart;
  /**
   * Reused for every candle body and reset at the start of each candle, so a rectangle from the
   * previous candle is never painted again.
   */
  private final RectF barRect;
  /**
   * Stroke for histogram columns; it is built once in the constructor, and initStyles does not
   * rebuild it.
   */
  private final PenStyle lineBorderStyle;
  private final Paint areaPaint;
  /**
   * Radius of the CornerPathEffect that rounds the joints in line and area modes, read from an
   * integer resource.
   */
  private final float roundCorner;
  /**
   * Shared by the fill pass and the outline pass of each candle body; its style and colour are
   * switched between the two passes.
   */
  private final Paint fillPaint;
  /**
   * One path reused by line and area modes; it is passed to PathRenderer.buildPath with the points
   * each time before it is drawn.
   */
  private final Path linePath;
  
  public ProChartRenderer(ChartBase chartBase)
  {
    super(chartBase);
    this.chart = (ProChart) chartBase;
    // placeholder styles, replaced by initStyles()
    defaultStyle = new PenStyle(0, 0.0F, null, false, null, null, null, 127, null);
    upFillStyle = new PenStyle(0, 0.0F, null, false, null, null, null, 127, null);
    downFillStyle = new PenStyle(0, 0.0F, null, false, null, null, null, 127, null);
    highLowStyle = new PenStyle(0, 0.0F, null, false, null, null, null, 127, null);
    lineStyle = new PenStyle(0, 0.0F, null, false, null, null, null, 127, null);
    upBorderStyle = new PenStyle(0, 0.0F, null, false, null, null, null, 127, null);
    downBorderStyle = new PenStyle(0, 0.0F, null, false, null, null, null, 127, null);
    upBarStyle = new PenStyle(0, 0.0F, null, false, null, null, null, 127, null);
    downBarStyle = new PenStyle(0, 0.0F, null, false, null, null, null, 127, null);
    upOutlineStyle = new PenStyle(0, 0.0F, null, false, null, null, null, 127, null);
    downOutlineStyle = new PenStyle(0, 0.0F, null, false, null, null, null, 127, null);
    this.roundCorner = (float) chartBase.getContext().getResources().getInteger(R.integer.chart_line_round_corner);
    initStyles();
    // Must come after initStyles, so the copy is made from the themed default style rather than
    // from the placeholder set above.
    this.lineBorderStyle = defaultStyle.copy();
    this.fillPaint = new Paint();
    this.barRect = new RectF();
    this.linePath = new Path();
    this.areaPaint = new Paint();
  }
  
  /**
   * Stores the line colour and derives the two gradient colours from it, so the area fill always
   * fades from half-opaque line colour to transparent.
   */
  private final void setColor(int color)
  {
    lineColor = color;
    gradientStartColor = ColorUtils.setAlphaComponent(color, 127);
    gradientEndColor = ColorUtils.setAlphaComponent(color, 0);
  }
  
  /**
   * Draws one vertical column per non-zero close, running from a baseline at the latest non-zero
   * close to that close's y. A point with a zero close is skipped but still uses up one step, so
   * the later columns keep their x positions.
   */
  private final void drawHistogram(Canvas canvas, ChartWindow window, float barStep, float bar, float linePoint, float lineWidth, ScaleSettings data)
  {
    PriceScale priceScale = window.getPriceScale();
    if (priceScale == null) {
      return;
    }
    ArrayList<DataPoint> screenData = data.getSeries().getPoints();
    // baseline: the last non-zero close
    int i = screenData.size() - 1;
    // If every close is zero, lclose stays 0 and the baseline is placed at the y of price 0.
    double lclose = 0.0D;
    while (i >= 0 && lclose == 0.0D)
    {
      DataPoint last = screenData.get(i);
      lclose = last.getClose();
      i--;
    }

    float lcloseY = priceScale.toY(lclose);
    // The baseline is drawn only when its y lies between -1000 and 10000; each column's close
    // passes the same test below.
    if (!(lcloseY < -1000.0F) && !(lcloseY > 10000.0F)) {
        canvas.drawLine(window.getContentRect().left, lcloseY, window.getContentRect().right, lcloseY, defaultStyle.getPaint());
    }

    // Histogram mode is neither line nor area, so the column stroke is set to the zoom-dependent
    // width.
    applyStrokeWidth(lineBorderStyle, window);
    for (int index = screenData.size() - 1; -1 < index; index--)
    {
      DataPoint candle = screenData.get(index);
      TestObject testObject = chart.getTestObject();
      if (testObject != null)
      {
        Instrument orNull = getChartBase().getSymbol();
        TimeFrameInfo timeFrameInfo = chart.getTimeFrameInfo();
        testObject.recordBar(candle, orNull, timeFrameInfo != null ? timeFrameInfo.getTimeFrame() : null, getChartBase().getPrecision(), null, null);
      }
      double close = candle.getClose();
      if (close != 0.0D)
      {
        float cY = priceScale.toY(close);
        if (!(cY < -1000.0F) && !(cY > 10000.0F))
        {
          // With widths from getBarGeometry, linePoint + lineWidth / 2 equals barStep / 2 in both
          // of its branches, so the column sits at the centre of its step: barStep 20 puts x at
          // bar + 10.
          float x = bar + linePoint + lineWidth / 2;
          if (lineWidth == 1.0F) {
              x = bar;
          }
          canvas.drawLine(x, lcloseY, x, cY, lineBorderStyle.getPaint());
        }
      }
      // Points go from newest to oldest, so each earlier point sits one step further left.
      bar -= barStep;
    }
  }
  
  /**
   * Draws one run of points gathered by drawLines in the style of the current drawing type.
   * barPoints holds centre points, while barPointsSpaced and barDirection hold one dot rectangle
   * and one direction per dot, index by index.
   */
  private final void drawSeries(Canvas canvas, ChartWindow window, ArrayList<PointF> barPoints, ArrayList<RectF> barPointsSpaced, ArrayList<Boolean> barDirection)
  {
    ChartStyle drawingType = chart.getDrawingType();
    // Fewer than two points draws nothing in any mode, so a single point isolated between gaps is
    // not shown even as a dot.
    if (barPoints.size() <= 1) {
        return;
    }
    if (drawingType == ChartStyle.CHART_STYLE_LINE)
    {
        // In line mode applyStrokeWidth changes nothing, so lineStyle keeps the 2 × density width
        // set in initStyles.
        applyStrokeWidth(lineStyle, window);
        lineStyle.getPaint().setPathEffect((PathEffect)new CornerPathEffect(roundCorner));
        Path it = linePath;
        PathRenderer.buildPath(it, (List)barPoints);
        canvas.drawPath(it, lineStyle.getPaint());
    }
    else if (drawingType == ChartStyle.CHART_STYLE_DOTS)
    {
      int i = 0;
      for (RectF barPoint : barPointsSpaced)
      {
        // true in barDirection means open was above close, which selects the down colour.
        PenStyle dotStyle = barDirection.get(i) ? downFillStyle : upFillStyle;
        // Setting FILL changes the shared style, and the change stays after this call.
        dotStyle.getPaint().setStyle(Paint.Style.FILL);
        canvas.drawOval(barPoint, dotStyle.getPaint());
        i++;
      }
    }
    else if (drawingType == ChartStyle.CHART_STYLE_DOTS_LINE)
    {
      applyStrokeWidth(downFillStyle, window);
      applyStrokeWidth(upFillStyle, window);
      int i = 0;
      for (RectF barPoint : barPointsSpaced)
      {
        // Indexing barPoints with i works because, in the two dot modes, drawLines adds to
        // barPoints and barPointsSpaced under the same conditions, so the two lists line up.
        if (i > 0)
        {
          float startX = barPoints.get(i - 1).x;
          float startY = barPoints.get(i - 1).y;
          float endX = barPoints.get(i).x;
          float endY = barPoints.get(i).y;
          // Each segment takes the colour of its earlier point (index i - 1), not of the point it
          // ends at.
          PenStyle segmentStyle = barDirection.get(i - 1) ? downFillStyle : upFillStyle;
          // Canvas.drawLine ignores the paint's style, so the FILL set for an earlier dot does not
          // affect this segment.
          canvas.drawLine(startX, startY, endX, endY, segmentStyle.getPaint());
        }
        PenStyle dotStyle = barDirection.get(i) ? downFillStyle : upFillStyle;
        dotStyle.getPaint().setStyle(Paint.Style.FILL);
        canvas.drawOval(barPoint, dotStyle.getPaint());
        i++;
      }
    }
    else if (drawingType == ChartStyle.CHART_STYLE_AREA)
    {
      // The area is closed along the bottom edge of the content rect, so the fill reaches the
      // bottom of the window.
      float bottomY = window.getContentRect().bottom;

      // In area mode the outline is stroked first with lineStyle; the gradient fill is then drawn
      // over it with the same rebuilt path.
      applyStrokeWidth(lineStyle, window);
      lineStyle.getPaint().setPathEffect((PathEffect)new CornerPathEffect(roundCorner));
      Path indexer = linePath;
      PathRenderer.buildPath(indexer, (List)barPoints);
      canvas.drawPath(indexer, lineStyle.getPaint());

      Paint paint = areaPaint;
      Paint it = paint;
      it.setStrokeWidth(3.0F);
      it.setStrokeJoin(Paint.Join.ROUND);
      it.setAntiAlias(true);
      // The gradient runs vertically from canvas y 0 to bottomY, so a point's fill colour depends
      // only on its height in the window.
      it.setShader((Shader)new LinearGradient(0.0f, 0.0f, 0.0f, bottomY, gradientStartColor, gradientEndColor, Shader.TileMode.MIRROR));

      it.setPathEffect((PathEffect)new CornerPathEffect(roundCorner));
      indexer = linePath;
      PathRenderer.buildPath(indexer, (List)barPoints);
      // close the path along the bottom edge to fill the area below the line
      indexer.lineTo(((PointF)CollectionsKt.last((List)barPoints)).x, bottomY);
      indexer.lineTo(((PointF)CollectionsKt.first((List)barPoints)).x, bottomY);
      indexer.lineTo(((PointF)CollectionsKt.first((List)barPoints)).x, ((PointF)CollectionsKt.first((List)barPoints)).y);
      canvas.drawPath(indexer, paint);
    }
  }
  
  /**
   * Sets a style's stroke to the zoom-based width from Companion.getStrokeWidth in every mode
   * except line and area; those keep the widths that initStyles gave them.
   */
  private final void applyStrokeWidth(PenStyle style, ChartWindow window)
  {
    ChartStyle chartStyle = chart.getDrawingType();
    if (chartStyle != ChartStyle.CHART_STYLE_LINE && chartStyle != ChartStyle.CHART_STYLE_AREA) {
        style.setStrokeWidth(Companion.getStrokeWidth(window));
    }
  }
  
  // Returns false when the bar lies completely outside rect; clamps the values of a partly visible bar.
  private final boolean clipToRect(RectF rect, OhlcPosition position)
  {
    // Screen y grows downward, so highY is normally the smallest value and lowY the largest.
    // Example with top 100 and bottom 500: high 80, open 90, close 150, low 200 returns true with
    // high and open moved to 100. High 40 with low 60 returns false. The values in position are
    // changed in place.
    float top = rect.top;
    float bottom = rect.bottom;
    if (position.getHighY() < top || position.getLowY() > bottom)
    {
      // If low is above the top, or high is below the bottom, the whole bar is outside the rect.
      if (position.getLowY() < top || position.getHighY() > bottom) {
        return false;
      }
      // Open and close are moved to the top only when at least one of them is inside the rect. If
      // both are above it, they stay as they are and the canvas clip cuts them off.
      if (!(position.getCloseY() < top) || !(position.getOpenY() < top))
      {
        if (position.getCloseY() < top) {
            position.setCloseY(top);
        }
        if (position.getOpenY() < top) {
            position.setOpenY(top);
        }
      }
      if (position.getHighY() < top) {
          position.setHighY(top);
      }
      // The bottom clamps apply in every partly visible case, without the extra condition used for
      // the top.
      if (position.getCloseY() > bottom) {
          position.setCloseY(bottom);
      }
      if (position.getOpenY() > bottom) {
          position.setOpenY(bottom);
      }
      if (position.getLowY() > bottom) {
          position.setLowY(bottom);
      }
    }
    return true;
  }
  
  /**
   * Draws each non-gap point as a candle: a body between open and close, wicks out to high and
   * low, and a cross when open equals close. x moves one step left per point, and gaps also use up
   * a step.
   */
  private final void drawCandles(Canvas canvas, ChartWindow window, float barStep, float bar, float linePoint, float lineWidth, ScaleSettings data)
  {
    PriceScale priceScale = window.getPriceScale();
    if (priceScale == null) {
      return;
    }
    ArrayList<DataPoint> screenData = data.getSeries().getPoints();
    RectF contentRect = window.getContentRect();
    fillPaint.setStyle(Paint.Style.FILL);
    // All five wick and outline styles get the same zoom-based width before the loop.
    applyStrokeWidth(highLowStyle, window);
    applyStrokeWidth(downOutlineStyle, window);
    applyStrokeWidth(upOutlineStyle, window);
    applyStrokeWidth(downBorderStyle, window);
    applyStrokeWidth(upBorderStyle, window);
    // One holder is reused for every candle, and clipToRect writes the clamped y values back into
    // it.
    OhlcPosition position = new OhlcPosition(0F, 0F, 0F, 0F);
    for (int i = screenData.size() - 1; -1 < i; i--) {
        DataPoint candle = screenData.get(i);
        double close = candle.getClose();
        double open = candle.getOpen();
        double high = candle.getHigh();
        double low = candle.getLow();
        // A down candle has open above close, so on screen its openY is above its closeY; the body
        // and wick code below depends on that.
        boolean isDown = open > close;
        boolean isNochange = close - open == 0.0D;
        // A one-pixel body when this candle's open and close map to the same y.
        float pad = priceScale.toY(close) - priceScale.toY(open) == 0F ? 1.0F : 0.0F;

        Integer fillColor;
        PenStyle outlineStyle;

        if (isDown) {
          fillColor = downFillStyle.getColor();
          outlineStyle = downOutlineStyle;
        } else {
          fillColor = upFillStyle.getColor();
          outlineStyle = upOutlineStyle;
        }
        Integer outlineColor = outlineStyle.getColor();
        TestObject testObject = chart.getTestObject();
        if (testObject != null) {
          Instrument instrument = getChartBase().getSymbol();
          TimeFrameInfo timeFrameInfo = chart.getTimeFrameInfo();
          testObject.recordBar(candle, instrument, timeFrameInfo != null ? timeFrameInfo.getTimeFrame() : null, getChartBase().getPrecision(), fillColor, outlineColor);
        }
        // Gap points are recorded but not drawn; bar still moves left at the end of the loop.
        if (!candle.isGap()) {
          position.setCloseY(priceScale.toY(close));
          position.setOpenY(priceScale.toY(open));
          position.setHighY(priceScale.toY(high));
          position.setLowY(priceScale.toY(low));
          // Everything below uses the clamped values now in position.
          if (clipToRect(contentRect, position)) {
            barRect.setEmpty();
            float barXend = bar + linePoint;
            // As in the histogram, this comes to bar + barStep / 2; a body width of exactly 1 puts
            // the wick at bar instead.
            float x = ((lineWidth / 2) + barXend);
            if (lineWidth == 1.0F) {
              x = bar;
            }
            boolean drawnAsLine;
            // An unchanged candle is drawn as a vertical high-low line plus a horizontal tick at
            // the open price, both in highLowStyle.
            if (isNochange) {
              canvas.drawLine(x, position.getHighY(), x, position.getLowY(), highLowStyle.getPaint());

              float barEndPixel = barXend + lineWidth;
              // The whole-pixel part of the width is tested: width 11.53 gives 11, which is odd,
              // so the tick ends 10.53 px after barXend. A width of 0 ends the tick at barXend,
              // and the next step lengthens it to 1 px.
              if ((int)(barEndPixel - barXend) % 2 != 0) {
                  barEndPixel -= 1.0F;
              }

              if (barXend == barEndPixel) {
                  barEndPixel += 1.0F;
              }

              // With a width of exactly 1 the tick starts and ends at x, so it has zero length;
              // otherwise it runs from barXend.
              if (lineWidth == 1.0F) {
                  barEndPixel = x;
              } else {
                  x = barXend;
              }
              canvas.drawLine(x, position.getOpenY(), barEndPixel, position.getOpenY(), highLowStyle.getPaint());
              drawnAsLine = true;
            } else {
                boolean shadow = drawShadow;
                if (isDown) {
                    // The down wicks run from the high to the top of the body (open) and from the
                    // low to the bottom of the body (close); the up branch swaps open and close.
                    if (shadow) {
                        canvas.drawLine(x, position.getHighY(), x, position.getOpenY(), downBorderStyle.getPaint());
                        canvas.drawLine(x, position.getLowY(), x, position.getCloseY(), downBorderStyle.getPaint());
                    }
                    // A 1 px body is drawn as a line. The shared outline style is narrowed to 1
                    // and then set back, so the other candles keep their width.
                    if (lineWidth == 1.0F) {
                        float savedStrokeWidth = downOutlineStyle.getStrokeWidth();
                        downOutlineStyle.setStrokeWidth(1.0F);
                        canvas.drawLine(barXend, position.getOpenY(), barXend, position.getCloseY(), downOutlineStyle.getPaint());
                        downOutlineStyle.setStrokeWidth(savedStrokeWidth);
                        drawnAsLine = true;
                    } else {
                        // The rectangle runs from openY down to closeY plus pad: openY 200 and
                        // closeY 240 give 200–240, and if both map to 200, pad makes it 200–201.
                        barRect.set(
                                barXend,
                                position.getOpenY(),
                                barXend + lineWidth,
                                position.getOpenY() + (position.getCloseY() - position.getOpenY() + pad));
                        drawnAsLine = false;
                    }
                } else {
                    if (shadow) {
                        canvas.drawLine(x, position.getHighY(), x, position.getCloseY(), upBorderStyle.getPaint());
                        canvas.drawLine(x, position.getLowY(), x, position.getOpenY(), upBorderStyle.getPaint());
                    }
                    if (lineWidth == 1.0F) {
                        float saved = upOutlineStyle.getStrokeWidth();
                        upOutlineStyle.setStrokeWidth(1.0F);
                        canvas.drawLine(barXend, position.getOpenY(), barXend, position.getCloseY(), upOutlineStyle.getPaint());
                        upOutlineStyle.setStrokeWidth(saved);
                        drawnAsLine = true;
                    } else {
                        barRect.set(
                                barXend,
                                position.getCloseY(),
                                barXend + lineWidth,
                                position.getCloseY() + (position.getOpenY() - position.getCloseY() + pad));
                        drawnAsLine = false;
                    }
                }
            }

            // A width of 0 from getBarGeometry leaves the rectangle empty, so only the wicks show.
            if (!drawnAsLine && !barRect.isEmpty()) {
                fillPaint.setColor(fillColor.intValue());
                fillPaint.setStyle(Paint.Style.FILL);
                canvas.drawRect(barRect, fillPaint);
                fillPaint.setStyle(Paint.Style.STROKE);
                // Both outline styles got the same width from applyStrokeWidth, so the down
                // style's width serves up candles as well.
                fillPaint.setStrokeWidth(downOutlineStyle.getStrokeWidth());
                fillPaint.setColor(outlineColor.intValue());
                canvas.drawRect(barRect, fillPaint);
            }
          }
        }
        bar -= barStep;
    }
  }

  /**
   * Draws each non-gap point as an OHLC bar: a vertical line from high to low, a tick to the left
   * at the open and a tick to the right at the close. Up and down bars use the outline colours,
   * and unchanged bars use highLowStyle.
   */
  private final void drawBars(Canvas canvas, ChartWindow window, float barStep, float bar, float linePoint, float lineWidth, ScaleSettings data)
  {
    ArrayList<DataPoint> screenData = data.getSeries().getPoints();
    RectF contentRect = window.getContentRect();
    
    applyStrokeWidth(highLowStyle, window);
    applyStrokeWidth(downOutlineStyle, window);
    applyStrokeWidth(upOutlineStyle, window);
    
    for (int i = screenData.size() - 1; -1 < i; i--) {
        DataPoint candle = screenData.get(i);
        double close = candle.getClose();
        double open = candle.getOpen();
        double high = candle.getHigh();
        double low = candle.getLow();
        TestObject testObject = chart.getTestObject();
        if (testObject != null) {
          Instrument orNull = getChartBase().getSymbol();
          TimeFrameInfo timeFrameInfo = chart.getTimeFrameInfo();
          testObject.recordBar(candle, orNull, timeFrameInfo != null ? timeFrameInfo.getTimeFrame() : null, getChartBase().getPrecision(), null, null);
        }
        if (!candle.isGap()) {
          // A missing price scale ends the whole method, not just this point.
          PriceScale priceScale = window.getPriceScale();
          if (priceScale == null) {
              return;
          }
          float cY = priceScale.toY(close);
          float oY = priceScale.toY(open);
          float hY = priceScale.toY(high);
          float lY = priceScale.toY(low);
          // Only the visible-or-not result is used here: the clamped copy is discarded, and the
          // lines below use the unclamped cY, oY, hY and lY.
          if (clipToRect(contentRect, new OhlcPosition(cY, oY, hY, lY))) {
            boolean isDown = open > close;
            boolean isNochange = close - open == 0.0D;

            float barXend = bar + linePoint;
            // One pixel left of the step centre: bar 500 with barStep 20 and density 2 gives
            // barXend 504.23 and x 509.0.
            float x = lineWidth / 2.0F + barXend - 1;

            if (lineWidth == 1.0F) {
                x = bar;
            }

            if (isNochange) {
              canvas.drawLine(x, hY, x, lY, highLowStyle.getPaint());

              float barEndPixel = (barXend + lineWidth);
              // Here the float remainder is tested: width 11.53 leaves 1.53, so the tick is
              // shortened by 1, while a width of exactly 10 leaves 0 and keeps the full length.
              if (((barEndPixel - barXend) % 2) != 0.0F) {
                  barEndPixel -= 1.0F;
              }
              if (barXend == barEndPixel) {
                  barEndPixel += 1.0F;
              }
              float startX = lineWidth == 1.0F ? x : barXend;
              float endX = lineWidth == 1.0F ? x : barEndPixel;
              canvas.drawLine(startX, oY, endX, oY, highLowStyle.getPaint());
            } else if (isDown) {
              canvas.drawLine(x, hY, x, lY, downOutlineStyle.getPaint());

              // The open tick runs from the left edge of the body area to the centre line, and the
              // close tick from the centre line to the right edge. A width of 1 collapses the
              // close tick to a point.
              canvas.drawLine(barXend, oY, x, oY, downOutlineStyle.getPaint());

              float endX = lineWidth == 1.0F ? x : (barXend + lineWidth);
              canvas.drawLine(x, cY, endX, cY, downOutlineStyle.getPaint());
            } else {
              canvas.drawLine(x, hY, x, lY, upOutlineStyle.getPaint());

              canvas.drawLine(barXend, oY, x, oY, upOutlineStyle.getPaint());

              float endX = lineWidth == 1.0F ? x : (barXend + lineWidth);
              canvas.drawLine(x, cY, endX, cY, upOutlineStyle.getPaint());
            }
          }
        }
        bar -= barStep;
    }
  }
  
  /**
   * Collects centre points for line, dots, dots-line and area modes and hands each run to
   * drawSeries. A run ends at each gap and at the end of the data. Points are added right to left,
   * and the dot size grows with the step.
   */
  private final void drawLines(Canvas canvas, ChartWindow window, float barStep, float bar, float linePoint, float lineWidth, ScaleSettings data)
  {
    ChartStyle drawingType = chart.getDrawingType();
    ArrayList<DataPoint> screenData = data.getSeries().getPoints();
    ArrayList<PointF> barPoints = new ArrayList<>();
    ArrayList<RectF> barPointsSpaced = new ArrayList<>();
    ArrayList<Boolean> barDirection = new ArrayList<>();
    // Dot diameter by step: below 3 → 2, below 6 → 4, below 16 → 6, and 16 or more → 8.
    float pointSZ = 6.0F;
    if (barStep < 3.0F) {
      pointSZ = 2.0F;
    } else if (barStep < 6.0F) {
      pointSZ = 4.0F;
    } else if (!(barStep < 16.0F)) {
      pointSZ = 8.0F;
    }

    for (int i = screenData.size() - 1; -1 < i; i--) {
        DataPoint candle = screenData.get(i);
        TestObject testObject = chart.getTestObject();
        if (testObject != null) {
          Instrument orNull = getChartBase().getSymbol();
          TimeFrameInfo timeFrameInfo = chart.getTimeFrameInfo();
          testObject.recordBar(candle, orNull, timeFrameInfo != null ? timeFrameInfo.getTimeFrame() : null, getChartBase().getPrecision(), null, null);
        }
        // a gap ends the current series
        if (candle.isGap()) {
          // The gap point itself is still processed below, so if it has prices it becomes the
          // first point of the next run.
          drawSeries(canvas, window, barPoints, barPointsSpaced, barDirection);
          barPoints.clear();
          barPointsSpaced.clear();
          barDirection.clear();
        }
        double close = candle.getClose();
        double open = candle.getOpen();
        boolean isDown = false;
        // A point whose open and close are both zero adds nothing but still uses up one step.
        if (open != 0.0D || close != 0.0D) {
            PriceScale priceScale = window.getPriceScale();
            if (priceScale == null) {
                return;
            }
            float cY = priceScale.toY(close);
            PriceScale openScale = window.getPriceScale();
            if (openScale == null) {
                return;
            }
            float oY = openScale.toY(open);
            // zero prices are skipped, the others must lie within the drawable range
            if ((close == 0.0D || !(cY < -1000.0F) && !(cY > 10000.0F))
                && (open == 0.0D || !(oY < -1000.0F) && !(oY > 10000.0F))) {

                // bar + barStep / 2 given the widths from getBarGeometry, the same centre the
                // histogram uses.
                float barXend = bar + linePoint + lineWidth / 2;

                if (lineWidth == 1.0F) {
                  barXend = bar;
                }

                if (close != 0.0D) {
                  barPoints.add(new PointF(barXend, cY));
                }

                if ((drawingType == ChartStyle.CHART_STYLE_DOTS
                    || drawingType == ChartStyle.CHART_STYLE_DOTS_LINE)
                    && close != 0.0D) {
                    float halfSize = pointSZ / 2;
                    float left = barXend - halfSize;
                    float top = cY - halfSize;
                    // A square of side pointSZ centred on the close point; for example pointSZ 6
                    // at (510, 200) gives 507,197 to 513,203.
                    barPointsSpaced.add(new RectF(left, top, left + pointSZ, top + pointSZ));
                    if (open > close) {
                      isDown = true;
                    }
                    barDirection.add(Boolean.valueOf(isDown));
                }
            }
        }
        bar -= barStep;
    }
    // Draws whatever run is left after the oldest point.
    drawSeries(canvas, window, barPoints, barPointsSpaced, barDirection);
  }
  
  public final ScaleSettings getData()
  {
    return this.data;
  }
  
  /**
   * Every early return comes before canvas.save, so each save is matched by the restore at the
   * end.
   */
  @Override
  public void draw(ChartLayer layer, Canvas canvas, ChartWindow window, WindowsContainer state)
  {
    if (isVisible() && data != null && window != null) {
      RectF contentRect = window.getContentRect();
      if (contentRect != null) {
        PriceScale priceScale = window.getPriceScale();
        if (priceScale == null) {
            return;
        }
        ScaleSettings data = this.data;
        if (data == null) {
            return;
        }
        // Pixels per bar; each draw method moves left by this amount per point.
        float barStep = (float) window.getScalePixel();
        DataPoint candle = CollectionsKt.lastOrNull(data.getSeries().getPoints());
        if (candle != null) {
          Date date = candle.getDate();
          if (date != null) {
            // The newest point's timestamp in milliseconds is mapped to x, and all other points
            // are placed from there.
            float lastX = priceScale.toPixel((double) date.getTime());
            canvas.save();
            canvas.clipRect(contentRect);
            // One geometry for the whole pass, so every bar in a draw has the same offset and
            // width.
            BarGeometry geometry = Companion.getBarGeometry(window);

            switch (chart.getDrawingType()) {
              case CHART_STYLE_CANDLES:
                drawCandles(canvas, window, barStep, lastX, geometry.getBarOffset(), geometry.getBarWidth(), data);
                break;
              case CHART_STYLE_BAR:
                drawBars(canvas, window, barStep, lastX, geometry.getBarOffset(), geometry.getBarWidth(), data);
                break;
              case CHART_STYLE_LINE:
              case CHART_STYLE_DOTS:
              case CHART_STYLE_DOTS_LINE:
              case CHART_STYLE_AREA:
                drawLines(canvas, window, barStep, lastX, geometry.getBarOffset(), geometry.getBarWidth(), data);
                break;
              case CHART_STYLE_HISTOGRAM:
                drawHistogram(canvas, window, barStep, lastX, geometry.getBarOffset(), geometry.getBarWidth(), data);
                break;
              default:
                break;
            }
            // The drawing and aggregation names are stored after the bars are recorded, and flush
            // runs last.
            TestObject testObject = chart.getTestObject();
            if (testObject != null) {
              testObject.setDrawingType(chart.getDrawingType().name());
            }
            TestObject testObject2 = chart.getTestObject();
            if (testObject2 != null) {
              testObject2.setAggregationType(chart.getAggregationType().name());
            }
            TestObject testObject3 = chart.getTestObject();
            if (testObject3 != null) {
              testObject3.flush();
            }
            canvas.restore();
          }
        }
      }
    }
  }
  
  /**
   * The new series is used from the next draw and the next updateBounds on.
   */
  public final void setData(ScaleSettings v)
  {
    data = v;
  }
  
  /**
   * Fills min and max with the price range to fit. It returns false with an inverted range (max
   * double against minus max double) when there is no data.
   */
  @Override
  public boolean updateBounds(Bounds min, Bounds max, Map<Double, Float> topOffsets, Map<Double, Float> bottomOffsets, ChartWindow window)
  {
    min.setValue(Double.MAX_VALUE);
    max.setValue(-Double.MAX_VALUE);

    ScaleSettings data = this.data;
    if (data == null) {
      return false;
    }
    double maxPrice;
    // Line, dots-line and area use the series' line price range; every other type, dots included,
    // uses the full min and max price.
    if (chart.getDrawingType() != ChartStyle.CHART_STYLE_LINE
        && chart.getDrawingType() != ChartStyle.CHART_STYLE_DOTS_LINE
        && chart.getDrawingType() != ChartStyle.CHART_STYLE_AREA)
    {
      min.setValue(data.getSeries().getMinPrice());
      maxPrice = data.getSeries().getMaxPrice();
    }
    else
    {
      min.setValue(data.getSeries().getMinLinePrice());
      maxPrice = data.getSeries().getMaxLinePrice();
    }
    max.setValue(maxPrice);
    return true;
  }
  
  /**
   * Rebuilds the pens from the candle settings, the chart line-colour setting and theme
   * attributes, replacing each style object. All pens are density wide except the line, which is
   * twice that. It also resets the area gradient colours.
   */
  public final void initStyles()
  {
    CandleStyle candleStyle = SettingsHolder.Companion.getInstance().getCandleStyle();
    Context context = getChartBase().getContext();
    upBorderStyle = new PenStyle(context.getColor(candleStyle.getUpCandleBorderColor()), density, null, false, null, null, null, 124, null);
    downBorderStyle = new PenStyle(context.getColor(candleStyle.getDownCandleBorderColor()), density, null, false, null, null, null, 124, null);
    int highLowColor = ContextExtensionsKt.resolveColor(context, R.attr.color_chart_BarsHighLow);
    highLowStyle = new PenStyle(highLowColor, density, null, false, null, null, null, 124, null);
    // A line colour chosen in the settings takes precedence; without one, the themed solid colour
    // is used.
    Integer lineColor = SettingsHolder.chartSettings().getLineColor();
    int solidColor = lineColor != null ? lineColor : ContextExtensionsKt.resolveColor(context, R.attr.color_chart_BarsSolid);
    Paint.Join lineJoin = Paint.Join.ROUND;
    lineStyle = new PenStyle(solidColor, 2 * density, null, false, lineJoin, null, null, 108, null);
    setColor(solidColor);
    upFillStyle = new PenStyle(context.getColor(candleStyle.getUpCandleFillColor()), density, null, false, null, null, null, 124, null);
    downFillStyle = new PenStyle(context.getColor(candleStyle.getDownCandleFillColor()), density, null, false, null, null, null, 124, null);
    int upBarColor = ContextExtensionsKt.resolveColor(context, R.attr.color_chart_BarsUp);
    upBarStyle = new PenStyle(upBarColor, density, null, false, null, null, null, 124, null);
    int downBarColor = ContextExtensionsKt.resolveColor(context, R.attr.color_chart_BarsDown);
    downBarStyle = new PenStyle(downBarColor, density, null, false, null, null, null, 124, null);
    // The candle outlines use the same colour resources as the wick borders.
    upOutlineStyle = new PenStyle(context.getColor(candleStyle.getUpCandleBorderColor()), density, null, false, null, null, null, 124, null);
    downOutlineStyle = new PenStyle(context.getColor(candleStyle.getDownCandleBorderColor()), density, null, false, null, null, null, 124, null);
    int defaultColor = ContextExtensionsKt.resolveColor(context, R.attr.color_chart_BarsSolid);
    defaultStyle = new PenStyle(defaultColor, density, null, false, null, null, null, 124, null);
  }
  
  public static final class Companion
  {
    private Companion()
    {
    }
    
    // thinner strokes for narrow bars
    public final float getStrokeWidth(ChartWindow window)
    {
      // Bar steps below 12 px give half the density; larger steps scale up and stop growing at 24
      // px. With density 2, steps of 10, 18 and 30 give 1.0, 1.5 and 2.0.
      float scale = Resources.getSystem().getDisplayMetrics().density;
      int barStep = (int) window.getScalePixel();
      return barStep < 12 ? scale * 0.5F : scale * Math.min(barStep * 0.5F / 12.0F, 1.0F);
    }
    
    // width of a bar body and its offset within one bar step
    public final BarGeometry getBarGeometry(ChartWindow window)
    {
      // Puts 17% of the step plus half a stroke on each side and gives the rest to the body. Step
      // 20 with stroke 1.667 gives offset 4.23 and width 11.53.
      float barStep = (float) window.getScalePixel();
      float stroke = getStrokeWidth(window);
      float divisor = 2;
      float barOffset = 0.17F * barStep + stroke / divisor;
      float barWidth = barStep - 2.0F * barOffset;
      // When the margins take up more than the step (step 1 with stroke 1), the body is dropped
      // and the offset becomes half the step, which keeps offset + width / 2 at half the step.
      if (barWidth < 0.0F)
      {
        barOffset = barStep / divisor;
        barWidth = 0.0F;
      }
      return new BarGeometry(barWidth, barOffset);
    }
  }
  
  /**
   * Mutable holder for one bar's close, open, high and low screen y values, which clipToRect
   * clamps in place.
   */
  public static final class OhlcPosition
  {
    private float closeY;
    private float openY;
    private float highY;
    private float lowY;


    public float getCloseY()
    {
      return closeY;
    }
    
    public void setCloseY(float closeY)
    {
      this.closeY = closeY;
    }
    
    public float getOpenY()
    {
      return openY;
    }
    
    public void setOpenY(float openY)
    {
      this.openY = openY;
    }
    
    public float getHighY()
    {
      return highY;
    }
    
    public void setHighY(float highY)
    {
      this.highY = highY;
    }
    
    public float getLowY()
    {
      return lowY;
    }
    
    public void setLowY(float lowY)
    {
      this.lowY = lowY;
    }
    
    public OhlcPosition(float closeY, float openY, float highY, float lowY)
    {
      this.closeY = closeY;
      this.openY = openY;
      this.highY = highY;
      this.lowY = lowY;
    }
    
    @Override
    public String toString()
    {
      return "OHLCPositionHolder(closeY=" + closeY + ", openY=" + openY + ", highY=" + highY + ", lowY=" + lowY + ")";
    }
    
    @Override
    public int hashCode()
    {
      // Built from the four Float.hashCode values combined with factor 31, in the same field order
      // that equals compares.
      int result = Float.hashCode(closeY);
      result = result * 31 + Float.hashCode(openY);
      result = result * 31 + Float.hashCode(highY);
      result = result * 31 + Float.hashCode(lowY);
      return result;
    }
    
    @Override
    public boolean equals(Object o)
    {
      // Float.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which keeps
      // equals consistent with hashCode.
      if (this == o) {
        return true;
      }
      if ((o instanceof OhlcPosition) == false) {
        return false;
      }
      OhlcPosition param0 = (OhlcPosition) o;

      if (Float.compare(closeY, param0.closeY) != 0)
        return false;
      if (Float.compare(openY, param0.openY) != 0)
        return false;
      if (Float.compare(highY, param0.highY) != 0)
        return false;
      return Float.compare(lowY, param0.lowY) == 0;
    }
  }
}
