// Stand-in for android-pdf-viewer's com.github.barteksc.pdfviewer.PDFView (not the real library, whose
// renderer is native code for Android devices): a plain view that reads the PDF it is given, counts its
// pages from the file itself, reports the count to onRender and draws one blank sheet per page.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.github.barteksc.pdfviewer.listener.OnRenderListener;
import com.github.barteksc.pdfviewer.listener.OnTapListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.Inflater;

public class PDFView extends RelativeLayout {

    private static final String TAG = "PDFView";
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");
    private static final Pattern PAGES_COUNT = Pattern.compile("/Type\\s*/Pages\\b[^>]*?/Count\\s+(\\d+)|/Count\\s+(\\d+)[^>]*?/Type\\s*/Pages\\b");
    private static final Pattern STREAM = Pattern.compile("stream\\r?\\n");

    private final Paint pagePaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestureDetector;
    private OnTapListener onTapListener;
    private int pageCount;
    private int spacing;

    public PDFView(Context context, AttributeSet set) {
        super(context, set);
        setWillNotDraw(false);
        pagePaint.setColor(Color.WHITE);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(32f);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return onTapListener != null && onTapListener.onTap(e);
            }
        }, new Handler(Looper.getMainLooper()));
    }

    public Configurator fromFile(File file) {
        return new Configurator(() -> Files.readAllBytes(file.toPath()));
    }

    public Configurator fromBytes(byte[] bytes) {
        return new Configurator(() -> bytes);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        // A4 proportions, one sheet below the other.
        int pageHeight = Math.round(width * 1.414f);
        // Unlike the library's view, which scrolls and zooms through the pages, this stub draws
        // only sheets that start within the view's height and handles no swipe or zoom.
        for (int i = 0; i < pageCount; i++) {
            int top = i * (pageHeight + spacing);
            if (top > getHeight()) break;
            canvas.drawRect(0, top, width, top + pageHeight, pagePaint);
            canvas.drawText((i + 1) + " / " + pageCount, 24f, top + 48f, textPaint);
        }
    }

    /** Counts the pages of a PDF: the largest /Count of a page tree node, else the page objects. */
    private static int countPages(byte[] pdf) {
        String text = new String(pdf, StandardCharsets.ISO_8859_1);
        StringBuilder all = new StringBuilder(text);
        // Objects may sit in compressed object streams (PDF 1.5+): inflate every stream that inflates.
        Matcher stream = STREAM.matcher(text);
        while (stream.find()) {
            int start = stream.end();
            int end = text.indexOf("endstream", start);
            if (end < 0) break;
            String inflated = inflate(pdf, start, end - start);
            if (inflated != null) all.append('\n').append(inflated);
        }
        int count = 0;
        Matcher pages = PAGES_COUNT.matcher(all);
        while (pages.find()) {
            String n = pages.group(1) != null ? pages.group(1) : pages.group(2);
            count = Math.max(count, Integer.parseInt(n));
        }
        if (count > 0) return count;
        Matcher page = PAGE.matcher(all);
        while (page.find()) count++;
        return count;
    }

    private static String inflate(byte[] data, int offset, int length) {
        Inflater inflater = new Inflater();
        try {
            inflater.setInput(data, offset, length);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            while (!inflater.finished()) {
                int n = inflater.inflate(buffer);
                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) break;
                out.write(buffer, 0, n);
            }
            return out.size() == 0 ? null : out.toString(StandardCharsets.ISO_8859_1.name());
        } catch (Exception e) {
            return null;
        } finally {
            inflater.end();
        }
    }

    private interface DocumentSource {
        byte[] read() throws IOException;
    }

    public class Configurator {
        private final DocumentSource source;
        private OnRenderListener onRenderListener;
        private OnTapListener onTapListener;
        private int spacing;

        private Configurator(DocumentSource source) {
            this.source = source;
        }

        public Configurator spacing(int spacing) {
            this.spacing = spacing;
            return this;
        }

        public Configurator onRender(OnRenderListener onRenderListener) {
            this.onRenderListener = onRenderListener;
            return this;
        }

        public Configurator onTap(OnTapListener onTapListener) {
            this.onTapListener = onTapListener;
            return this;
        }

        /**
         * This stub reads and parses the document on the calling thread, unlike the library, which
         * decodes in the background; only the page count, the redraw and onRender go to the main
         * thread.
         */
        public void load() {
            int pages;
            try {
                byte[] bytes = source.read();
                pages = isPdf(bytes) ? countPages(bytes) : 0;
            } catch (IOException e) {
                Log.e(TAG, "Cannot read the document", e);
                return;
            }
            // The library's Configurator also takes an onError listener for such failures; this
            // stub has none and only logs.
            if (pages <= 0) {
                Log.e(TAG, "Not a PDF document or no pages found");
                return;
            }
            PDFView.this.spacing = spacing;
            PDFView.this.onTapListener = onTapListener;
            final int nbPages = pages;
            new Handler(Looper.getMainLooper()).post(() -> {
                pageCount = nbPages;
                invalidate();
                if (onRenderListener != null) onRenderListener.onInitiallyRendered(nbPages);
            });
        }

        private boolean isPdf(byte[] bytes) {
            return new String(bytes, 0, Math.min(bytes.length, 1024), StandardCharsets.ISO_8859_1).contains("%PDF-");
        }
    }
}
