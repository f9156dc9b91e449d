/*
 * Turns a record spec's XPath strings into TargetPaths and then streams an XML input through a SAX
 * parser, so that the RecordTrigger on the record path fires for each record. prepare must run
 * before a load, and a RecordListener must be set, or load throws no_recordspec or no_reclis. Each
 * loadSax method stores its input in one field and a method code; start then runs load either
 * inline or on a daemon thread, and the finished flag tracks that thread. copy shares the field
 * names, expression names, TargetPath list and record path with the original, but gives the new
 * handler its own DocContext and RecordTrigger copies.
 */
package com.fenrerio.xmlman.in;

import com.fenrerio.xmlman.BadRecordListener;
import com.fenrerio.xmlman.RecordListener;
import com.fenrerio.xmlman.RecordSpec;
import com.fenrerio.xmlman.StandardBadRecordListener;
import com.fenrerio.xmlman.XmlManagerException;
import com.fenrerio.xmlman.XmlSpec;
import com.fenrerio.xmlman.tp.expr.XmlManXPathFactory;

import java.io.File;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.jaxen.JaxenException;
import org.jaxen.JaxenHandler;
import org.jaxen.expr.Expr;
import org.jaxen.saxpath.SAXPathException;
import org.jaxen.saxpath.XPathReader;
import org.jostraca.util.Internal;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Loads records from an XML document.  <code>prepare</code> parses the paths of a
 * <code>RecordSpec</code> into TargetPaths, with an XPathExpression per field in the
 * DocContext and a RecordTrigger on the record path; the loadSax methods stream the
 * document through a SaxHandler and a PointHandler, and the RecordTrigger hands each
 * record to the RecordListener.  If the XmlSpec asks for background processing, the
 * document is read in a separate thread.
 */
public class XmlInputHandler implements Runnable {

    /**
     * Select which stored input load hands to the parser. METHOD_NONE is only the initial value:
     * if run is called before any loadSax call, load reaches the default branch and throws
     * run_badmethod.
     */
    private static final int METHOD_NONE = 0;
    private static final int METHOD_FILE = 1;
    private static final int METHOD_STREAM = 2;
    private static final int METHOD_SOURCE = 3;
    private static final int METHOD_URI = 4;

    private String[] fieldNames;
    /**
     * Keys of the field expressions in the DocContext, "0", "1", ..., at the same index as the
     * RecordSpec's field paths.
     */
    private String[] exprNames;
    /**
     * TargetPaths of all field paths, followed by those of the record path. Each is reset before a
     * load and passed to the PointHandler.
     */
    private List targetPaths;
    /**
     * The last TargetPath the record path parses into. It carries the trigger and the top-level
     * relative field paths.
     */
    private TargetPath recordPath;
    private DocContext docContext;
    private RecordTrigger recordTrigger;
    private XmlSpec xmlSpec;
    private MutableStats stats;
    private RecordListener recordListener;
    private BadRecordListener badRecordListener;
    private SAXParserFactory saxParserFactory;
    /**
     * False only between the start of a background thread and the end of its run.
     */
    private boolean finished;
    private int method;
    /**
     * Only the field that matches method is read by load; the others keep whatever earlier loads
     * stored.
     */
    private File inputFile;
    private InputStream inputStream;
    private InputSource inputSource;
    private String inputURI;


    /**
     * Parses an XPath expression with jaxen's parser, whose location paths are bound
     * to the TargetPaths ExprWalker makes of them.
     *
     * @param path - the XPath expression
     * @param spec - XmlSpec giving namespaces, functions and namespace-awareness
     * @param record - whether the path is a record path
     * @param topLevel - whether paths are split on the descendant axes
     */
    public static ParseResult parse(String path, XmlSpec spec, boolean record, boolean topLevel) {
        Expr expr = null;
        try {
            JaxenHandler handler = new JaxenHandler();
            // With this factory, jaxen builds XmlMan location paths, which ExprWalker can bind to
            // the TargetPaths it makes.
            handler.setXPathFactory(new XmlManXPathFactory());
            XPathReader reader = new org.jaxen.saxpath.base.XPathReader();
            reader.setXPathHandler(handler);
            reader.parse(Internal.null_arg(path));
            // The true argument asks jaxen to simplify the parsed tree before its root expression
            // is taken.
            expr = handler.getXPathExpr(true).getRootExpr();
        } catch (SAXPathException spe) {
            // The message arguments are the offending path and the parser's own message, with the
            // parser exception kept as the cause.
            throw new XmlManagerException(XmlManagerException.CODE_xpath_err, new String[] { path, spe.getMessage() }, spe);
        }
        ExprWalker walker = new ExprWalker(spec.getNamespaceMap(), spec.getFunctionMap(),
                                           spec.getFenrerioPrefix(), spec.getNamespaceAware());
        List paths = walker.makePaths(expr, topLevel);
        // When the walker yields several paths, only the last one is flagged as the record path;
        // an empty list leaves none flagged.
        if (record && paths.size() > 0) {
            ((TargetPath)paths.get(paths.size() - 1)).setIsRecord(true);
        }
        return new ParseResult(expr, paths);
    }

    /**
     * @return the encoding of the XmlSpec, or UTF-8 when it names none.
     */
    public static String makeEncoding(XmlSpec spec) {
        // A null spec is allowed here and falls through to the default.
        String encoding = (null == spec ? null : spec.getEncoding());
        // An empty encoding string counts as none, so "" also gives "UTF-8".
        if (null == encoding || 0 == encoding.length()) {
            encoding = java.nio.charset.StandardCharsets.UTF_8.name();
        }
        return encoding;
    }

    /**
     * Builds the TargetPaths, the field expressions and the record trigger of a RecordSpec.
     * Relative field paths are sub-paths of the record path.
     */
    public void prepare(RecordSpec theRecordSpec) {
        RecordSpec recSpec = (RecordSpec)Internal.null_arg(theRecordSpec);
        XmlSpec spec = getXmlSpec();

        // Each call replaces the names, DocContext and path list outright, so preparing again
        // discards the earlier spec's paths.
        this.fieldNames = recSpec.getFieldNames();
        this.docContext = new DocContext(spec);
        this.targetPaths = new ArrayList();

        List recordPaths = parse(recSpec.getRecordPath(), spec, true, true).iTargetPaths;
        // A record path that yields no TargetPath cannot carry a trigger, so it is rejected at
        // once rather than at load time.
        if (recordPaths.size() < 1) {
            throw new XmlManagerException(XmlManagerException.CODE_bad_record_outpath, new String[] { "", recSpec.getRecordPath() });
        }
        this.recordPath = (TargetPath)recordPaths.get(recordPaths.size() - 1);

        String[] fieldPaths = recSpec.getFieldPaths();
        this.exprNames = new String[fieldPaths.length];
        for (int i = 0; i < fieldPaths.length; i++) {
            ParseResult result = parse(fieldPaths[i], spec, false, true);
            // Field 0 is stored under "0", field 1 under "1", and so on; the RecordTrigger gets
            // these names to evaluate the fields in order.
            exprNames[i] = String.valueOf(i);
            // The whole parsed expression is stored, not just its location paths, so any functions
            // around the paths are evaluated with the record.
            docContext.setExpression(exprNames[i], new XPathExpression(result.iExpr));
            for (Iterator it = result.iTargetPaths.iterator(); it.hasNext(); ) {
                TargetPath tp = (TargetPath)it.next();
                tp.resolveTextInfo();
                if (tp.getDefaultActivation() && !tp.isAbsolute()) {
                    // relative fields are found from the record, not from the document root
                    tp.setDefaultActivation(false);
                    // Relative paths that are not top-level stay in the list and are deactivated,
                    // but they are not hung under the record path.
                    if (tp.isTopLevel()) {
                        recordPath.addSubPath(tp);
                    }
                }
                targetPaths.add(tp);
            }
        }
        // The record paths go after every field path, so the list order is fields first, then the
        // record.
        targetPaths.addAll(recordPaths);

        this.recordTrigger = new RecordTrigger();
        recordTrigger.setTargetPath(recordPath);
        recordTrigger.setExprNames(exprNames);
    }

    /**
     * @return a handler prepared as this one, for another load with the given XmlSpec.
     */
    public XmlInputHandler copy(XmlSpec alternateSpec) {
        // With no alternate spec, the copy shares this handler's own spec object rather than a
        // copy of it.
        XmlSpec theSpec = (alternateSpec == null ? getXmlSpec() : alternateSpec.copy());
        // Listeners, stats, the parser factory and the input are not carried over, so the copy
        // needs its own setRecordListener before it can load.
        XmlInputHandler theHandler = new XmlInputHandler();
        theHandler.setXmlSpec(theSpec);
        theHandler.fieldNames = this.fieldNames;
        theHandler.exprNames = this.exprNames;
        // The same list and TargetPath objects serve both handlers. A later prepare on either one
        // assigns a new list and does not touch the other's.
        theHandler.targetPaths = this.targetPaths;
        theHandler.recordPath = this.recordPath;
        theHandler.docContext = this.docContext.copy(theSpec);
        theHandler.recordTrigger = this.recordTrigger.copy();
        return theHandler;
    }

    public String[] getFieldNames() {
        return fieldNames;
    }

    public void setXmlSpec(XmlSpec spec) {
        this.xmlSpec = (XmlSpec)Internal.null_arg(spec);
    }

    public XmlSpec getXmlSpec() {
        // prepare builds its DocContext from this spec. A spec set after prepare therefore governs
        // background and bad-record handling, but not the DocContext.
        if (this.xmlSpec == null) {
            this.xmlSpec = new XmlSpec();
        }
        return xmlSpec;
    }

    public void setStats(MutableStats stats) {
        this.stats = (MutableStats)Internal.null_arg(stats);
    }

    public MutableStats getStats() {
        if (this.stats == null) {
            this.stats = new MutableStats();
        }
        return stats;
    }

    public void setRecordListener(RecordListener listener) {
        this.recordListener = (RecordListener)Internal.null_arg(listener);
    }

    public RecordListener getRecordListener() {
        return recordListener;
    }

    public void setBadRecordListener(BadRecordListener listener) {
        this.badRecordListener = (BadRecordListener)Internal.null_arg(listener);
    }

    public BadRecordListener getBadRecordListener() {
        // Defaults to a StandardBadRecordListener, created once and then kept.
        if (this.badRecordListener == null) {
            this.badRecordListener = new StandardBadRecordListener();
        }
        return badRecordListener;
    }

    public void setSAXParserFactory(SAXParserFactory factory) {
        this.saxParserFactory = (SAXParserFactory)Internal.null_arg(factory);
    }

    /**
     * @return true when no background load is running.
     */
    public boolean isFinished() {
        // Starts true, and a synchronous load never changes it, so this only means something after
        // a background start.
        return finished;
    }

    public void loadSaxFile(File file) {
        // The input is stored before start, because a background thread reads it from the field.
        inputFile = (File)Internal.null_arg(file);
        start(METHOD_FILE, file);
    }

    public void loadSaxInputStream(InputStream in) {
        inputStream = (InputStream)Internal.null_arg(in);
        start(METHOD_STREAM, in);
    }

    public void loadSaxInputSource(InputSource source) {
        inputSource = (InputSource)Internal.null_arg(source);
        start(METHOD_SOURCE, source);
    }

    public void loadSaxURI(String uri) {
        inputURI = Internal.null_arg(uri);
        start(METHOD_URI, uri);
    }

    public void loadSaxFromString(String xml) {
        // The string is wrapped as an InputSource and loaded as METHOD_SOURCE. The thread name is
        // "" rather than the document text.
        inputSource = new InputSource(new StringReader(Internal.null_arg(xml)));
        start(METHOD_SOURCE, "");
    }

    public void run() {
        // The finally marks the load finished even when load throws. In a background thread that
        // exception then ends the thread.
        try {
            load();
        } finally {
            finished = true;
        }
    }

    private final void start(int theMethod, Object input) {
        // The method is set before any thread starts, so run always sees this call's input.
        method = theMethod;
        if (getXmlSpec().getBackground()) {
            // Cleared before the thread starts, so a caller polling isFinished cannot see true in
            // the gap before run begins.
            finished = false;
            Thread thread = new Thread(this, String.valueOf(input));
            // As a daemon, the thread does not keep the JVM alive; callers that need the result
            // must wait on isFinished.
            thread.setDaemon(true);
            thread.start();
        } else {
            // Synchronous path: exceptions from load reach the caller of loadSax directly.
            load();
        }
    }

    /**
     * Streams the document through the SaxHandler; counts and times the load and
     * starts and ends the listeners.
     */
    private final void load() {
        if (recordTrigger == null) {
            throw new XmlManagerException(XmlManagerException.CODE_no_recordspec);
        }
        if (recordListener == null) {
            throw new XmlManagerException(XmlManagerException.CODE_no_reclis);
        }
        MutableStats theStats = getStats();
        BadRecordListener theListener = getBadRecordListener();
        // Timing and both startProcess calls come before the try, so the endProcess calls in the
        // finally run only once both listeners have started.
        theStats.startTiming();
        recordListener.startProcess();
        theListener.startProcess();
        try {
            // The trigger is rewired on every load, because copies and later setter calls may
            // change the stats, listeners or spec between loads.
            recordTrigger.setStats(theStats);
            recordTrigger.setBadRecordListener(theListener);
            recordTrigger.setRecordListener(recordListener);
            recordTrigger.setIgnoreBadRecords(getXmlSpec().getIgnoreBadRecords());

            // Every TargetPath is reset against this DocContext, so no state from an earlier load
            // carries into this one.
            for (Iterator it = targetPaths.iterator(); it.hasNext(); ) {
                ((TargetPath)it.next()).reset(docContext);
            }
            recordPath.addTrigger(docContext, recordTrigger);

            PointHandler pointHandler = new PointHandler(targetPaths, docContext);
            // The handler's namespace awareness comes from the same DocContext that newSAXParser
            // uses to configure the factory, so the two agree.
            SaxHandler saxHandler = new SaxHandler(docContext.getNamespaceAware());
            saxHandler.setPointHandler(pointHandler);
            saxHandler.setDocContext(docContext);

            SAXParser parser = newSAXParser();
            switch (method) {
                case METHOD_FILE:
                    parser.parse(inputFile, saxHandler);
                    break;
                case METHOD_STREAM:
                    parser.parse(inputStream, saxHandler);
                    break;
                case METHOD_SOURCE:
                    parser.parse(inputSource, saxHandler);
                    break;
                case METHOD_URI:
                    parser.parse(inputURI, saxHandler);
                    break;
                default:
                    throw new XmlManagerException(XmlManagerException.CODE_run_badmethod, new String[] { "", "" + method });
            }
        } catch (XmlManagerException xme) {
            throw xme;
        } catch (SAXException se) {
            Exception cause = se.getException();
            if (cause instanceof XmlManagerException) {
                throw (XmlManagerException)cause;
            }
            throw new XmlManagerException(XmlManagerException.CODE_internal_exception, se);
        } catch (Exception e) {
            throw new XmlManagerException(XmlManagerException.CODE_internal_exception, e);
        } finally {
            // The listeners end in the reverse order of their start, and the elapsed time is
            // recorded even when parsing fails.
            theListener.endProcess();
            recordListener.endProcess();
            theStats.recordTime();
        }
    }

    private final SAXParser newSAXParser() throws Exception {
        // A factory given through setSAXParserFactory may be shared by several handlers. Otherwise
        // a new default factory is made for each load.
        SAXParserFactory factory = (saxParserFactory == null ? SAXParserFactory.newInstance() : saxParserFactory);
        // Locking keeps setNamespaceAware and newSAXParser together, so another handler on the
        // same factory cannot change the setting in between.
        synchronized (factory) {
            factory.setNamespaceAware(docContext.getNamespaceAware());
            return factory.newSAXParser();
        }
    }

    public XmlInputHandler() {
        fieldNames = null;
        exprNames = null;
        targetPaths = null;
        recordPath = null;
        docContext = null;
        recordTrigger = null;
        xmlSpec = null;
        stats = null;
        recordListener = null;
        badRecordListener = null;
        saxParserFactory = null;
        // A handler that never loaded reports itself finished.
        finished = true;
        method = METHOD_NONE;
    }

}
