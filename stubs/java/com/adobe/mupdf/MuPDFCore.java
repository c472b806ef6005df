/*
 * Stand-in for the PDF library's document (com.adobe.mupdf.MuPDFCore, a native renderer that can't
 * be had here). It reads the file's plain PDF objects (not compressed object streams): the page
 * tree, each page's size from its MediaBox, and its links from its link annotations (URI, GoTo and
 * GoToR actions, and direct destinations). It draws a page as a placeholder: the page's colour
 * inside a frame.
 */
package com.adobe.mupdf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses the file as Latin-1 text through one shared cursor, _pos. The constructor indexes each
 * object header by its number and walks the page tree from the trailer's Root, and the page
 * getters then parse objects again from those offsets on every call. Unlike the native library, it
 * reads no cross-reference table.
 */
public class MuPDFCore
{
    private static final Pattern OBJECT = Pattern.compile("(\\d+)\\s+\\d+\\s+obj\\b");
    private static final Pattern TOKEN = Pattern.compile("/?[^\\s/\\[\\]<>(){}%]*");
    private static final Pattern REFERENCE = Pattern.compile("\\s+\\d+\\s+R\\b");

    /**
     * A reference to an indirect object.
     */
    private static final class Ref
    {
        final int number;

        Ref(int number)
        {
            this.number = number;
        }
    }

    private final String _text;
    private final Map<Integer, Integer> _objectOffsets = new HashMap<>();
    private final List<Map<String, Object>> _pages = new ArrayList<>();
    private final List<Integer> _pageObjects = new ArrayList<>();
    private int _pos;

    public MuPDFCore(Context context, String filename) throws Exception
    {
        _text = new String(Files.readAllBytes(Paths.get(filename)), StandardCharsets.ISO_8859_1);
        int trailer = _text.lastIndexOf("trailer");
        if (!_text.startsWith("%PDF") || trailer < 0)
        {
            throw new IOException(filename + " is not a PDF file with a trailer");
        }
        Matcher object = OBJECT.matcher(_text);
        while (object.find())
        {
            _objectOffsets.put(Integer.valueOf(object.group(1)), object.end());
        }
        Map<String, Object> catalog = dictionary(dictionary(parseAt(trailer + "trailer".length())).get("Root"));
        addPages(catalog.get("Pages"), null);
    }

    public int countPages()
    {
        return _pages.size();
    }

    /**
     * The page's size in points.
     */
    public PointF getPageSize(int page)
    {
        float[] box = mediaBox(page);
        return new PointF(box[2] - box[0], box[3] - box[1]);
    }

    /**
     * The page's links, their rectangles in points from the page's top left corner.
     */
    public LinkInfo[] getPageLinks(int page)
    {
        float[] box = mediaBox(page);
        List<LinkInfo> links = new ArrayList<>();
        for (Object item : list(_pages.get(page).get("Annots")))
        {
            Map<String, Object> annotation = dictionary(item);
            float[] rect = numbers(annotation.get("Rect"));
            if (!"/Link".equals(annotation.get("Subtype")) || rect.length != 4)
            {
                continue;
            }
            float left = Math.min(rect[0], rect[2]) - box[0];
            float right = Math.max(rect[0], rect[2]) - box[0];
            float top = box[3] - Math.max(rect[1], rect[3]);
            float bottom = box[3] - Math.min(rect[1], rect[3]);
            Map<String, Object> action = dictionary(annotation.get("A"));
            Object type = action.get("S");
            if ("/URI".equals(type))
            {
                links.add(new LinkInfoExternal(left, top, right, bottom, (String) resolve(action.get("URI"))));
            }
            else if ("/GoToR".equals(type))
            {
                Object file = resolve(action.get("F"));
                String fileSpec = (String) (file instanceof Map ? resolve(((Map<?, ?>) file).get("F")) : file);
                links.add(new LinkInfoRemote(left, top, right, bottom, fileSpec, destinationPage(action.get("D")), Boolean.TRUE.equals(action.get("NewWindow"))));
            }
            else
            {
                int target = destinationPage("/GoTo".equals(type) ? action.get("D") : annotation.get("Dest"));
                if (target >= 0)
                {
                    links.add(new LinkInfoInternal(left, top, right, bottom, target));
                }
            }
        }
        return links.toArray(new LinkInfo[0]);
    }

    /**
     * Draws into the bitmap the part of the page at (patchX, patchY) when the whole page is drawn
     * pageW by pageH pixels.
     */
    public void drawPage(Bitmap bitmap, int page, int pageW, int pageH, int patchX, int patchY)
    {
        // Unlike the native renderer, which draws the page's content into the bitmap, this ignores
        // the page argument. It fills the bitmap white and strokes a grey frame round the whole
        // pageW by pageH area, shifted by the patch offset, so every page draws alike.
        Canvas canvas = new Canvas(bitmap);
        canvas.translate(-patchX, -patchY);
        canvas.drawColor(Color.WHITE);
        Paint frame = new Paint();
        frame.setStyle(Paint.Style.STROKE);
        frame.setStrokeWidth(2);
        frame.setColor(Color.GRAY);
        canvas.drawRect(1, 1, pageW - 1, pageH - 1, frame);
    }

    /**
     * Frees the document; this stand-in holds nothing beyond the file's text.
     */
    public void onDestroy()
    {
    }

    private void addPages(Object node, Object mediaBox)
    {
        Map<String, Object> dictionary = dictionary(node);
        if (dictionary.containsKey("MediaBox"))
        {
            mediaBox = dictionary.get("MediaBox");
        }
        if ("/Pages".equals(dictionary.get("Type")))
        {
            for (Object kid : list(dictionary.get("Kids")))
            {
                addPages(kid, mediaBox);
            }
        }
        else
        {
            dictionary.put("MediaBox", mediaBox);
            _pages.add(dictionary);
            _pageObjects.add(node instanceof Ref ? ((Ref) node).number : -1);
        }
    }

    private float[] mediaBox(int page)
    {
        float[] box = numbers(_pages.get(page).get("MediaBox"));
        return box.length == 4 ? box : new float[] {0, 0, 612, 792};
    }

    /**
     * The page, from 0, that a destination array names: a page object of this file or a page
     * number of another; -1 for a named destination.
     */
    private int destinationPage(Object destination)
    {
        List<Object> array = list(destination);
        Object page = array.isEmpty() ? null : array.get(0);
        if (page instanceof Ref)
        {
            return _pageObjects.indexOf(((Ref) page).number);
        }
        return page instanceof Double ? ((Double) page).intValue() : -1;
    }

    private float[] numbers(Object value)
    {
        List<Object> array = list(value);
        float[] numbers = new float[array.size()];
        for (int i = 0; i < numbers.length; i++)
        {
            numbers[i] = ((Double) resolve(array.get(i))).floatValue();
        }
        return numbers;
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> dictionary(Object value)
    {
        Object resolved = resolve(value);
        return resolved instanceof Map ? (Map<String, Object>) resolved : new HashMap<String, Object>();
    }

    @SuppressWarnings("unchecked")
    private List<Object> list(Object value)
    {
        Object resolved = resolve(value);
        return resolved instanceof List ? (List<Object>) resolved : Collections.emptyList();
    }

    private Object resolve(Object value)
    {
        if (!(value instanceof Ref))
        {
            return value;
        }
        Integer offset = _objectOffsets.get(((Ref) value).number);
        return offset == null ? null : parseAt(offset);
    }

    private Object parseAt(int pos)
    {
        _pos = pos;
        return parse();
    }

    /**
     * Reads the object at _pos: a dictionary (keys without their slash), an array, a string, a
     * name (with its slash), a number (Double), a boolean, a reference or a keyword.
     */
    private Object parse()
    {
        skipSpace();
        if (_text.startsWith("<<", _pos))
        {
            _pos += 2;
            Map<String, Object> dictionary = new HashMap<>();
            for (skipSpace(); !_text.startsWith(">>", _pos); skipSpace())
            {
                String key = ((String) parse()).substring(1);
                dictionary.put(key, parse());
            }
            _pos += 2;
            return dictionary;
        }
        char c = _text.charAt(_pos);
        if (c == '[')
        {
            _pos++;
            List<Object> array = new ArrayList<>();
            for (skipSpace(); _text.charAt(_pos) != ']'; skipSpace())
            {
                array.add(parse());
            }
            _pos++;
            return array;
        }
        if (c == '(')
        {
            return literalString();
        }
        if (c == '<')
        {
            int end = _text.indexOf('>', _pos);
            String hex = _text.substring(_pos + 1, end).replaceAll("\\s", "") + "0";
            _pos = end + 1;
            StringBuilder string = new StringBuilder();
            for (int i = 0; i + 1 < hex.length(); i += 2)
            {
                string.append((char) Integer.parseInt(hex.substring(i, i + 2), 16));
            }
            return string.toString();
        }
        Matcher token = TOKEN.matcher(_text).region(_pos, _text.length());
        token.lookingAt();
        String word = token.group();
        _pos = token.end();
        if (word.isEmpty())
        {
            throw new IllegalStateException("Unreadable PDF object at " + _pos);
        }
        if (word.startsWith("/"))
        {
            return word;
        }
        Matcher reference = REFERENCE.matcher(_text).region(_pos, _text.length());
        if (word.matches("\\d+") && reference.lookingAt())
        {
            _pos = reference.end();
            return new Ref(Integer.parseInt(word));
        }
        if (word.equals("true") || word.equals("false"))
        {
            return Boolean.valueOf(word);
        }
        try
        {
            return Double.valueOf(word);
        }
        catch (NumberFormatException e)
        {
            return word;
        }
    }

    private String literalString()
    {
        StringBuilder string = new StringBuilder();
        int depth = 0;
        while (true)
        {
            char c = _text.charAt(++_pos);
            if (c == '\\')
            {
                c = _text.charAt(++_pos);
                int escape = "nrtbf".indexOf(c);
                string.append(escape >= 0 ? "\n\r\t\b\f".charAt(escape) : c);
            }
            else if (c == ')' && depth-- == 0)
            {
                _pos++;
                return string.toString();
            }
            else
            {
                depth += c == '(' ? 1 : 0;
                string.append(c);
            }
        }
    }

    private void skipSpace()
    {
        while (_pos < _text.length())
        {
            char c = _text.charAt(_pos);
            if (c == '%')
            {
                while (_pos < _text.length() && _text.charAt(_pos) != '\n' && _text.charAt(_pos) != '\r')
                {
                    _pos++;
                }
            }
            else if (Character.isWhitespace(c) || c == 0)
            {
                _pos++;
            }
            else
            {
                return;
            }
        }
    }
}
