package com.fenrerio.xmlman.in;

import com.fenrerio.xmlman.BadRecord;
import com.fenrerio.xmlman.BadRecordListener;
import com.fenrerio.xmlman.RecordProvider;
import com.fenrerio.xmlman.RecordSpec;
import com.fenrerio.xmlman.StandardBadRecordListener;
import com.fenrerio.xmlman.XmlManagerException;
import com.fenrerio.xmlman.XmlSpec;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jostraca.util.Internal;
import org.jostraca.util.PropertySet;

public class XmlOutputHandler implements Runnable {
  
    private static final int METHOD_NONE = 0;
    private static final int METHOD_FILE = 1;
    private static final int METHOD_STREAM = 2;
    private static final String operationName;
    private static final String unusedName;
    private OutNode recordNode;
    private String recordPath;
    private String[] fieldNames;
    private OutState state;
    private XmlSpec xmlSpec;
    private MutableStats stats;
    private OutData[] outDatas;
    private boolean fullPathNeeded;
    private XmlWriter writer;
    private RecordProvider recordProvider;
    private BadRecordListener badRecordListener;
    private long recordCount;
    private boolean streamOutput;
    private volatile boolean finished;
    private int method;
    private File outputFile;
    private OutputStream outputStream;
    private String description;
    private boolean statsStarted;
    private boolean providerStarted;
    private boolean listenerStarted;

    static {
        String[] decodedMessages = new String[14];
        char[] chars = "".toCharArray();
        int length = chars.length;
        for (int i = 0; (length = length) > i; i++) {
            chars[i] =
                (char) (chars[i] ^ ("dj2\n-".charAt(i % 5)));
        }
        unusedName = new String(chars).intern();

        chars = "".toCharArray();
        length = chars.length;
        for (int i = 0; (length = length) > i; i++) {
            chars[i] =
                (char) (chars[i] ^ ("dj2\n-".charAt(i % 5)));
        }
        operationName = new String(chars).intern();

        chars = "".toCharArray();
        length = chars.length;
        for (int i = 0; (length = length) > i; i++) {
            chars[i] =
                (char) (chars[i] ^ ("dj2\n-".charAt(i % 5)));
        }
        decodedMessages[0] = new String(chars).intern();

        chars = "".toCharArray();
        length = chars.length;
        for (int i = 0; (length = length) > i; i++) {
            chars[i] =
                (char) (chars[i] ^ ("dj2\n-".charAt(i % 5)));
        }
        decodedMessages[1] = new String(chars).intern();

        chars = "".toCharArray();
        length = chars.length;
        for (int i = 0; (length = length) > i; i++) {
            chars[i] =
                (char) (chars[i] ^ ("dj2\n-".charAt(i % 5)));
        }
        decodedMessages[2] = new String(chars).intern();

        chars = "".toCharArray();
        length = chars.length;
        for (int i = 0; (length = length) > i; i++) {
            chars[i] =
                (char) (chars[i] ^ ("dj2\n-".charAt(i % 5)));
        }
        decodedMessages[3] = new String(chars).intern();

        chars = "".toCharArray();
        length = chars.length;
        for (int i = 0; (length = length) > i; i++) {
            chars[i] =
                (char) (chars[i] ^ ("dj2\n-".charAt(i % 5)));
        }
        decodedMessages[4] = new String(chars).intern();

        chars = "".toCharArray();
        length = chars.length;
        for (int i = 0; (length = length) > i; i++) {
            chars[i] =
                (char) (chars[i] ^ ("dj2\n-".charAt(i % 5)));
        }
        decodedMessages[5] = new String(chars).intern();

        chars = "".toCharArray();
        length = chars.length;
        for (int i = 0; (length = length) > i; i++) {
            chars[i] =
                (char) (chars[i] ^ ("dj2\n-".charAt(i % 5)));
        }
        decodedMessages[6] = new String(chars).intern();

        chars = "".toCharArray();
        length = chars.length;
        for (int i = 0; (length = length) > i; i++) {
            chars[i] =
                (char) (chars[i] ^ ("dj2\n-".charAt(i % 5)));
        }
        decodedMessages[7] = new String(chars).intern();

        chars = "".toCharArray();
        length = chars.length;
        for (int i = 0; (length = length) > i; i++) {
            chars[i] =
                (char) (chars[i] ^ ("dj2\n-".charAt(i % 5)));
        }
        decodedMessages[8] = new String(chars).intern();

        chars = "".toCharArray();
        length = chars.length;
        for (int i = 0; (length = length) > i; i++) {
            chars[i] =
                (char) (chars[i] ^ ("dj2\n-".charAt(i % 5)));
        }
        decodedMessages[9] = new String(chars).intern();

        chars = "".toCharArray();
        length = chars.length;
        for (int i = 0; (length = length) > i; i++) {
            chars[i] =
                (char) (chars[i] ^ ("dj2\n-".charAt(i % 5)));
        }
        decodedMessages[10] = new String(chars).intern();

        chars = "".toCharArray();
        length = chars.length;
        for (int i = 0; (length = length) > i; i++) {
            chars[i] =
                (char) (chars[i] ^ ("dj2\n-".charAt(i % 5)));
        }
        decodedMessages[11] = new String(chars).intern();

        chars = "".toCharArray();
        length = chars.length;
        for (int i = 0; (length = length) > i; i++) {
            chars[i] =
                (char) (chars[i] ^ ("dj2\n-".charAt(i % 5)));
        }
        decodedMessages[12] = new String(chars).intern();

        chars = "".toCharArray();
        length = chars.length;
        for (int i = 0; (length = length) > i; i++) {
            chars[i] =
                (char) (chars[i] ^ ("dj2\n-".charAt(i % 5)));
        }
        decodedMessages[13] = new String(chars).intern();

        messages = decodedMessages;
    }

    public XmlOutputHandler() {
        this.reset();
        this.state = new OutState();
    }

    

    private static String[] messages;

    public XmlOutputHandler copy(XmlSpec alternateSpec) {
        XmlSpec theSpec = alternateSpec;
        if (alternateSpec == null) {
            theSpec = this.getXmlSpec();
        } else {
            theSpec = alternateSpec.copy();
        }
        XmlOutputHandler theHandler = new XmlOutputHandler();
        theHandler.setXmlSpec(theSpec);

        if (this.fieldNames != null) {
            theHandler.fieldNames = new String[this.fieldNames.length];
            System.arraycopy(this.fieldNames, 0, theHandler.fieldNames, 0, this.fieldNames.length);
        }
        theHandler.recordNode = this.recordNode; 
        theHandler.recordPath = this.recordPath; 
        theHandler.outDatas = this.outDatas;

        return theHandler;
    }

   public void run() {
        try {
            this.finished = false;
            switch (method) {
                case METHOD_FILE:
                    this.writeFile();
                    break;
                case METHOD_STREAM:
                    this.writeStream();
                    break;
                default:
                    this.finished = true;
                 throw new XmlManagerException(XmlManagerException.CODE_run_badmethod,
                                              new String[]{messages[6],
                                              ""+this.method,
                                              messages[5],messages[7]});
            }
        } catch (XmlManagerException xme) {
            throw xme;
        } catch (Exception e) { 
           throw new XmlManagerException(XmlManagerException.CODE_internal_exception, e);
        } finally {
            this.finished = true;
        }
    }

    /**
     * Check whether the background process has finished.  The isFinished() method is only used from asynchronous output
     * methods like saveFile().
     *
     * @return a boolean return, true if the asynchronous output process has finished.
     */
    public boolean isFinished() {
        return finished;
    }

    /**
     * Set the XmlWriter which is responsible for writing the XML file.  While a streamed write is in progress the
     * current writer is kept.
     *
     * @param writer - The XmlWriter object responsible for writing the XML file. 
     */
    public void setXmlWriter(XmlWriter writer) {
        if (!(streamOutput && !fullPathNeeded && this.writer != null)) {
            this.writer = (XmlWriter)Internal.null_arg(writer);
            this.applyWriterSettings();
        }
    }

    /**
     * Set the XmlSpec object which specifies the layout of the XML file which will be output.
     *
     * @param spec - The XmlSpec object which defines the XML file.
     */
    public void setXmlSpec(XmlSpec spec) {
        this.xmlSpec = (XmlSpec)Internal.null_arg(spec);
        this.applyWriterSettings();
        this.streamOutput = xmlSpec.getStreamOutput();
    }

    /**
     * Return the XmlSpec object which defines the layout of the XML file which will be output.
     *
     * @return an XmlSpec object
     */
    public XmlSpec getXmlSpec() {
        if (this.xmlSpec == null) {
            this.xmlSpec = new XmlSpec();
        }
        return xmlSpec;
    }

    /**
     * Set the MutableStats object which gathers timing and counting information for the output process.
     *
     * @param stats - The MutableStats object which gathers statistics for the output process.
     */
    public void setStats(MutableStats stats) {
        this.stats = (MutableStats)Internal.null_arg(stats);
    }


    /**
     * Return the MutableStats object gathering timing and counting information for the output process.  If the
     * MutableStats object has not been explicitly set, a new one is created.
     *
     * @return - The MutableStats object gathering statistics for the output process.
     */
    public MutableStats getStats() {
        if (this.stats == null) {
            this.stats = new MutableStats();
        }
        return stats;
    }

    /**
     * Set the RecordProvider object which supplies string arrays for the target XML file.  The provider returns a
     * String array for each record.  If the provider has a problem, a bad record is generated.
     *
     * @param provider - The RecordProvider object supplying String arrays to the XmlWriter.
     */
    public void setRecordProvider(RecordProvider provider) {
        this.recordProvider = (RecordProvider)Internal.null_arg(provider);
    }

    /**
     * Return the RecordProvider supplying records for the output process, or null if none has been set.
     *
     * @return - The RecordProvider supplying records for the output process.
     */
    public RecordProvider getRecordProvider() {
        return this.recordProvider;
    }

    /**
     * Set the BadRecordListener which handles bad records.
     *
     * @param listener - Listener object used for bad records. 
     */
    public void setBadRecordListener(BadRecordListener listener) {
        this.badRecordListener = (BadRecordListener)Internal.null_arg(listener);
    }

    /**
     * Return the BadRecordListener object which handles bad records.  If the listener object has not been explicitly
     * set, a StandardBadRecordListener is created.
     *
     * @return - The BadRecordListener object which handles bad records.
     */
    public BadRecordListener getBadRecordListener() {
        if (this.badRecordListener == null) {
            this.badRecordListener = new StandardBadRecordListener();
        }
        return badRecordListener;
    }

    public void prepare(RecordSpec theRecordSpec) {
        if (streamOutput && !fullPathNeeded) {
            return;     // a streamed save goes on with the open document's tree
        }
        RecordSpec recSpec = (RecordSpec)Internal.null_arg(theRecordSpec);

        this.fieldNames = recSpec.getFieldNames();

        if (this.state == null) {
            this.state = new OutState();
        }

        List fieldOutPathList =
            this.buildOutPaths(recSpec);

        this.outDatas = new OutData[fieldOutPathList.size()];
        for (int i = 0; i < outDatas.length; i++) {
            outDatas[i] = ((OutPath)fieldOutPathList.get(i)).getOutData();
        }

        OutPath recordOutPath =
            this.buildRecordOutPath(recSpec);

        this.recordPath = recSpec.getRecordPath();

        ArrayList orderedList =
            new ArrayList();

        Iterator iterator = fieldOutPathList.iterator();
        OutPath nextPath;

        while (iterator.hasNext()) {
            nextPath = (OutPath)iterator.next();
            if (nextPath.isAbsolute()) {
                orderedList.add(nextPath);
            }
        }
        orderedList.add(recordOutPath);
        iterator = fieldOutPathList.iterator();
        while (iterator.hasNext()) {
            nextPath = (OutPath)iterator.next();
            if (!nextPath.isAbsolute()) {
                orderedList.add(nextPath);
            }
        }

        this.recordNode =
            this.createNodeTree(orderedList);

        this.makeChangeLists(this.recordNode);

        fullPathNeeded = true;
    }

    public String[] getFieldNames() {
        return fieldNames;
    }

    /** 
     * Generates an XML file from the data supplied by the record provider.  Saving is done through a File object.
     * If the XmlSpec asks for background processing, the file is written in a separate thread.
     *
     * @param file - File object for the XML file
     */
    public void saveFile(File file) {
        outputFile = (File)Internal.null_arg(file);
        if (isBackground()) {
            method = METHOD_FILE;
            startThread(new StringBuffer(messages[13]).append(outputFile).toString());
        } else {
            writeFile();
        }
    }

    /** 
     * Generates XML from the data supplied by the record provider and writes it to an OutputStream.
     *
     * @param str - OutputStream that the XML will be written to.
     */
    public void saveOutputStream(OutputStream str) {
        outputStream = (OutputStream)Internal.null_arg(str);
        if (isBackground()) {
            method = METHOD_STREAM;
            startThread(new StringBuffer(messages[13]).append(outputStream).toString());
        } else {
            writeStream();
        }
    }

    /**
     * Top level method to write out the XML tree.  This checks flags, throws exceptions and so on.
     */
    public void write() {

        startWrite();

        boolean traverseOK = true;

        try {

            String[] nextDataSet;

            while (this.hasNextRecord()) {

                stats.incrementRecordCount();

                nextDataSet = this.nextRecord();
                this.writeRecord(nextDataSet);
            }

        } catch (XmlManagerException qe) {

            traverseOK = false;
            throw qe;

        } catch (Exception e) {

            traverseOK = false;
            throw new XmlManagerException(XmlManagerException.CODE_internal_exception, e);

        } finally {

            if (!streamOutput) {
                endWrite(traverseOK);
            }
        }
    }

    /**
      * Initialization for start of write.
      */
    public void startWrite() {
        if (!fullPathNeeded && recordProvider != null) {
            // a streamed save goes on in the open document with its own provider
            recordProvider.startProcess();
        }
        if (fullPathNeeded) {

            statsStarted = false;
            providerStarted = false;
            listenerStarted = false;

            MutableStats theStats = this.getStats();
            if ((theStats != null) ) {
                try {
                    theStats.clear();
                    theStats.startTiming();
                    statsStarted = true;
                } catch(Exception e) {
                    throw new XmlManagerException(XmlManagerException.CODE_stats_method,
                                                  new String[]{
                                                      messages[4],
                                                      operationName,
                                                      messages[1],
                                                      String.valueOf(theStats)
                                                  },
                                                  e);
                }
            }

            if (recordProvider != null) {
                try {
                    recordProvider.startProcess();
                    providerStarted = true;
                } catch (Exception e) {
                    throw new XmlManagerException(XmlManagerException.CODE_recordprovider_exception,
                                                  new String[] {
                                                      messages[0],
                                                      operationName,
                                                      messages[2],
                                                      recordProvider.getClass().getName()
                                                  },
                                                  e);
                }
            }

            BadRecordListener theListener = getBadRecordListener();
            if (theListener != null) {
                try {
                    theListener.startProcess();
                    listenerStarted = true;
                } catch (Exception e) {
                    throw new XmlManagerException(XmlManagerException.CODE_badrecordlistener_exception,
                                                  new String[] {
                                                      messages[0],
                                                      operationName,
                                                      messages[3],
                                                      theListener.getClass().getName()
                                                  },
                                                  e);
                }
            }

            recordCount = 0;
            writer.startDocument(xmlSpec.getHeader());
        }
    }

    /**
     * Finish main write.  Closes the elements that are still open above the record node, or writes out the bare tree
     * if no records were written, then ends the document and the processes started by startWrite().
     *
     * @param goodFlag - if false, an exception raised here is not thrown, so that an earlier one can pass through.
     */
    public void endWrite(boolean goodFlag) {

        XmlManagerException theException = null;

        try {

            if (0 < recordCount) {
                OutNode currentNode = recordNode;
                while ((currentNode = currentNode.getParent()) != null) {
                    this.writeEndElement(1, currentNode);
                }
            } else {
                OutNode currentNode = findRoot();
                this.writeStartElement(1, currentNode);
                this.traverse(currentNode, true);
                this.writeEndElement(2, currentNode);
            }
            writer.endDocument(xmlSpec.getFooter());

        } catch (Exception e) {

            theException = this.chooseException(e, theException);

        } finally {

            fullPathNeeded = true;

            if (badRecordListener != null && listenerStarted) {
                try {
                    badRecordListener.endProcess();
                } catch (Exception e) {
                    theException = chooseException(e, theException);
                }
            }

            if (recordProvider != null && providerStarted) {
                try {
                    recordProvider.endProcess();
                } catch (Exception e) {
                    theException = chooseException(e, theException);
                }
            }

            if (stats != null && statsStarted) {
                try {
                    stats.recordTime();
                } catch(Exception e) {
                    theException = chooseException(e, theException);
                }
            }

            if (goodFlag && theException != null) {
                throw theException;
            }
        }
    }

    /** 
     * Transfer the data in a record (String array) to the XML being written.  Closes the elements that are affected by
     * the changed values, then writes out the record's part of the tree again.  The node tree persists between calls.
     *
     * @param theRecord - Next set of values
     */
    public void writeRecord(String[] theRecord) {

        this.setValues(theRecord);
        OutNode currentNode;
        currentNode = this.findStartNode();

        if (!fullPathNeeded && currentNode != recordNode) {

            OutNode oldNode = recordNode;
            while (currentNode != (oldNode = oldNode.getParent())) {
                this.writeEndElement(3, oldNode);
            }
            if (currentNode.hasSelfChange(state) && !currentNode.isRoot()) {
                this.writeEndElement(4, currentNode);
            }
        }

        if ((currentNode.hasSelfChange(state) && !currentNode.isRoot()) ||  fullPathNeeded || currentNode == recordNode) {
            this.writeStartElement(2, currentNode);
        }

        this.traverse(currentNode, false);

        OutNode ancestorNode = recordNode;
        while ((ancestorNode = ancestorNode.getParent()) != null) {
            ancestorNode.resetChildren(state);
        }
        currentNode.resetChildren(state);

        fullPathNeeded = false;
        ++recordCount;
    }

    /**
     * Find the highest level of the tree which is affected by the changes in the current record.  Walks up from the
     * record node using hasSelfChange() and hasAnyChange().
     */
    public OutNode findStartNode() {
        OutNode current;
        OutNode returnNode = recordNode;;
        current = returnNode;

        while ((current = current.getParent()) != null) {
            current.handleChanges(state);
            if (current.hasAnyChange(state) || current.hasSelfChange(state)) {
                returnNode = current;
            }
        }

        if (fullPathNeeded) {
            returnNode = this.findRoot(returnNode);
        }

        return returnNode;
    }

    /**
     * Builds an OutNode tree from the given paths so that the XML file can be written out.
     *
     * @param orderedList - Ordered list of OutPaths.  Absolute paths first, then the record path, then the
     * relative field paths.
     *
     * @return theRecordNode - the OutNode object which corresponds to the XML node where data is defined for the
     * current record.
     */
    public OutNode createNodeTree(List orderedList) {
        Iterator iterator;
        OutPath currentPath, sameRecordPath = null;
        OutNode cursorNode;
        OutNode rootNode = null;
        OutNode theRecordNode = null;

        // Builds the root node from the record path.

        iterator = orderedList.iterator();
        while (iterator.hasNext()) {
            currentPath = (OutPath)iterator.next();
            if (currentPath.isRecord()) {
                sameRecordPath = currentPath;
                rootNode =
                    new OutNode(sameRecordPath.getPartName(0), sameRecordPath.getPartPosition(0));
            }
        }

        // Builds nodes for all paths.

        iterator = orderedList.iterator();
        while (iterator.hasNext()) {
            currentPath = (OutPath)iterator.next();
            if (currentPath.isAbsolute() || currentPath.isRecord()) {
                cursorNode = rootNode;
            } else {
                cursorNode = theRecordNode;
            }
            if (!(currentPath.isRecord() || currentPath.isAbsolute())  ||
                currentPath.getNumParts() <= 0 ||
                !(currentPath.getPartName(0).equals(rootNode.getName()))) {

            } else {
                currentPath.nextPart();
            }
            while (currentPath.nextPart()) {
                int type = currentPath.getPartType();
                String name = currentPath.getPartName();
                int index = currentPath.getPartPosition();
                if (OutPath.CHILD  == type) {
                    cursorNode = findOrCreateChild(cursorNode, name, index);
                } else if (OutPath.DESCEND == type) {
                    if (!cursorNode.hasChildren()) {
                        cursorNode = findOrCreateChild(cursorNode, name, index);
                    } else {
                        OutNode seekNode = this.findSubNode(cursorNode, name );
                        if (seekNode == null) {
                            cursorNode = findOrCreateChild(cursorNode, name, index);
                        } else {
                            cursorNode = seekNode;
                        }
                    }
                }
            }
            cursorNode.addOutData(currentPath.getOutData());
            if (currentPath.isRecord()) {
                theRecordNode = cursorNode;
                theRecordNode.setIsRecord(true);
            }
        }

        return theRecordNode;

    }

    /**
     * Helper method to create the node tree on the fly.  Returns the child with the given name and position, creating
     * it if it does not exist.
     *
     * @param parent - OutNode object where the child will be defined.
     * @param name - String name of the child.
     * @param position - Position of the child amongst sibling nodes with the same name
     */
    private OutNode findOrCreateChild(OutNode parent, String name, int position) {
        List theList = parent.getChildren();
        int size = theList.size();
        OutNode newNode, holder;
        newNode = null;
        for (int i = 0; i < size; i++) {
            holder = (OutNode)theList.get(i);
            if ((holder.getName().equals(name)) && (holder.getPosition() == position)) {
                newNode = holder;
                break;
            }
        }
        if (newNode == null) {
            newNode = new OutNode(name, position);
            parent.addChild(newNode);
        }

        return newNode;
    }

    /**
     * Walks up from the record node and registers, for each ancestor, the data of its own subtree outside the branch
     * leading to the record.
     */
    public void makeChangeLists(OutNode theRecordNode) {
        OutNode childNode = theRecordNode;
        OutNode currentNode = theRecordNode;

        while ((currentNode = currentNode.getParent()) != null) {
            findChanges(currentNode, currentNode, childNode);
            childNode = currentNode;
        }
    }

    public void findChanges(OutNode owningNode, OutNode startingNode, OutNode exceptionNode) {
        OutNode current;
        ArrayList changeList = new ArrayList();
        List dList;

        owningNode.addChanges(owningNode.getOutDataList(), state);

        Iterator iterator = startingNode.getChildren().iterator();

        while (iterator.hasNext()) {

            current = (OutNode)(iterator.next());

            if (current == exceptionNode) {

            } else {

                dList = current.getOutDataList();

                if (dList.size() > 0) {
                    owningNode.addChanges(dList, state);
                }

                findChanges(owningNode, current, exceptionNode);
            }
        }
    }

    /**
     * Find the root node of the tree where this record lives (recordNode).
     *
     * @return theTreeRoot - The root node of the tree.
     */
    public OutNode findRoot() {
        return findRoot(recordNode);
    }

    /**
     * Find the root node of the tree where this node lives (theStartNode).
     *
     * @param theStartNode - OutNode used as a starting point for the search.
     *
     * @return theTreeRoot - the root node of the tree.
     */
    public OutNode findRoot(OutNode theStartNode) {
        OutNode theTreeRoot = theStartNode;
        OutNode cursorNode = theTreeRoot;
        while ((cursorNode = cursorNode.getParent()) != null) {
            theTreeRoot = cursorNode;
        }

        return theTreeRoot;
    }

    /**
     * Find an OutNode which matches the given name starting from the initial given OutNode
     *
     * @param owningNode - OutNode object for the search.
     * @param theName - String name for the child to look for.
     *
     * @return theReturnedNode - OutNode returned or a null if a match is not found.
     */
    public OutNode findSubNode(OutNode owningNode, String theName) {
        Iterator iterator = owningNode.getChildren().iterator();
        OutNode theReturnedNode = null;
        OutNode nextNode = null;
        while (iterator.hasNext()) {
            nextNode = (OutNode)(iterator.next());
            if (nextNode.getName().equals(theName)) {
                theReturnedNode = nextNode;
                break;
            } else {
                theReturnedNode = findSubNode(nextNode, theName);
                if (theReturnedNode != null) {
                    break;
                }
            }
        }
        return theReturnedNode;
    }

    /**
     * Method to write out the XML tree for a portion of the tree.  Walks down through the children and back up through
     * the parents, writing start and end tags as it goes.
     *
     * @param theNode - OutNode starting node into the tree.
     * @param stopAtRecord - if true, the record node and its subtree are not written.
     */
    public void traverse(OutNode theNode, boolean stopAtRecord) {

        OutNode nextNode;
        OutNode currentNode, startingNode;
        boolean loopFlag = true;
        startingNode = theNode;
        boolean goDown = true;
        currentNode = theNode;
        nextNode = currentNode.nextChild(state);
        while (loopFlag) {
            if (goDown) {
                if (nextNode != null) {
                    if (stopAtRecord && nextNode.isRecord()) {
                        goDown = false;
                        nextNode = null;
                    } else {
                        currentNode = nextNode;
                        this.writeStartElement(3, currentNode); 
                        nextNode = currentNode.nextChild(state);
                    }
                } else {
                    goDown = false;
                }
            } else {
                if (nextNode != null) {
                    goDown = true;
                } else {
                    OutNode tempNode = currentNode.getParent();
                    if (tempNode == null) {
                        loopFlag = false;
                    } else {
                        this.writeEndElement(5, currentNode);
                        if (currentNode == startingNode || currentNode.isRecord()) {
                            loopFlag = false;
                        } else {
                            currentNode = tempNode;
                            nextNode = currentNode.nextChild(state);
                            if (nextNode == null &&  currentNode.isRecord()) {
                                this.writeEndElement(6, currentNode);
                                loopFlag = false;
                            }
                        }
                    }
                }
            }
        }
    }

    /** 
     * Write the XML to the output file.
     */
    private final void writeFile() {
        FileOutputStream theStream = null;
        
        File theFile = outputFile;

        File parent = theFile.getParentFile();
        if (parent != null && !parent.canWrite()) {
            throw new XmlManagerException(XmlManagerException.CODE_folder_denied, theFile);
        } else if (theFile.exists() && !theFile.canWrite()) {
            throw new XmlManagerException(XmlManagerException.CODE_file_cant_write, theFile);
        }

        boolean normalCompletionFlag = true;

        try {

            theStream = new FileOutputStream(theFile);
            this.writer.setOutput(theStream, xmlSpec.getEncoding());
            this.write();

        } catch (XmlManagerException e) {

            normalCompletionFlag = false;    // Uses a boolean value so we can close the stream properly using a
                                             // single finally block.
            throw e;

        } catch (Exception e) {

            normalCompletionFlag = false;
            throw new XmlManagerException(XmlManagerException.CODE_internal_exception, e);

        } finally {

            try {
                theStream.close();
            } catch (Exception e) {
                if (normalCompletionFlag) {
                    throw new XmlManagerException(XmlManagerException.CODE_internal_exception, e);
                }
            }
        }
    }

    /** 
     * Write the XML to the output stream.
     */
    private final void writeStream() {
        OutputStream theStream = outputStream;

        boolean normalCompletionFlag = true;
        try {
            this.writer.setOutput(theStream, xmlSpec.getEncoding());
            this.write();
        } catch (XmlManagerException e) {
            normalCompletionFlag = false;
            throw e;
        } catch (Exception e) {
            normalCompletionFlag = false;
            throw new XmlManagerException(XmlManagerException.CODE_internal_exception, e);
        } finally {
            try {
                if (xmlSpec.getCloseStream()) {
                    theStream.close();
                }
            } catch (Exception e) {
                if (normalCompletionFlag) {
                    throw new XmlManagerException(XmlManagerException.CODE_close_exception,
                                                  new String[] {
                                                      messages[8],
                                                      theStream.getClass().getName()
                                                  },
                                                  e);
                }
            }
        }
    }

    

    /**
     * Simple Helper Methods.
     */

    private final boolean isBackground() {
        return this.getXmlSpec().getBackground();
    }

    private final void startThread(String theMethod){
        finished = false;
        Thread thread = new Thread(this, new StringBuffer(messages[11]).append(theMethod).toString());
        thread.setDaemon(true);
        thread.start();
    }

    private final List buildOutPaths(RecordSpec theRecordSpec) {
        RecordSpec recSpec = (RecordSpec)Internal.null_arg(theRecordSpec);
        ArrayList resultList = new ArrayList();
        TargetPath tp;
        OutPath outPath;
        String[] fieldPaths = recSpec.getFieldPaths();
        for (int i = 0; i < fieldPaths.length; i++) {
            tp = this.parseTargetPath(fieldPaths[i], false);
            outPath = new OutPath(tp, false);
            resultList.add(outPath);
        }
        return resultList;
    }

    private final OutPath buildRecordOutPath(RecordSpec recSpec) {
        TargetPath recordTargetPath = (this.parseTargetPath(recSpec.getRecordPath(), true));
        OutPath theOutPath = new OutPath(recordTargetPath, true);
        if (theOutPath.getNumParts() < 1) {
            throw new XmlManagerException(XmlManagerException.CODE_bad_record_outpath,
                          new String[]{
                              messages[12],
                              recSpec.getRecordPath()
                          });
        }

        return theOutPath;
    }

    private final void writeStartElement(int type, OutNode theNode) {
        String theName = theNode.getName();
        ArrayList attrList = new ArrayList();
        List dList = theNode.getOutDataList();
        Iterator iterator = dList.iterator();
        OutData currentData;
        StringBuffer sb = new StringBuffer();
        while (iterator.hasNext()) {
            currentData = (OutData)iterator.next();
            if (currentData.isAttribute()) {
                attrList.add(currentData.getAttrName().getQName());
                attrList.add(currentData.getValue(state));
            } else if (currentData.isText()) {
                sb.append(currentData.getValue(state));
            }
        }
        Map nss = null;
        if (theNode.isRoot()) {
            XmlSpec theSpec = this.getXmlSpec();
            nss = new HashMap(theSpec.getNamespaceMap());

            if (theSpec.getFenrerioPrefix().length() > 0 && nss.containsKey(theSpec.getFenrerioPrefix())) {
                nss.remove(theSpec.getFenrerioPrefix());
            }
        }
        writer.startElement(theName, attrList, nss);    
        if (sb.length() > 0) {
            writer.text(sb.toString());
        }
    }

    private final void writeEndElement(int type, OutNode theNode) {
        String theName = theNode.getName();
        writer.endElement(theName);    
    }

    private final TargetPath parseTargetPath(String theFieldPath, boolean record) {
        List tpList = XmlInputHandler.parse(theFieldPath, this.getXmlSpec(), record, false).iTargetPaths;
        TargetPath tp = null;
        if (tpList.size() > 0) {
            tp = (TargetPath)(tpList.get(tpList.size() - 1));
            tp.resolveTextInfo();
        }

        return tp;
    }

    private final void setValues(String[] theRecord) {

        int recArrLng = 0;

        if (theRecord != null) {
            recArrLng = theRecord.length;
        }

        for (int i = 0; i < outDatas.length; i++) {
            if (i < recArrLng) {
                outDatas[i].setValue(state, (theRecord[i] == null) ? "" :  theRecord[i]);
            } else {
                outDatas[i].setValue(state, "");
            }
        }
    }

    private final boolean hasNextRecord() {
        return recordProvider.hasNextRecord();
    }

    private final String[] nextRecord() {

        String[] recordArray = null;
        Exception carriedException = null;

        try {
            recordArray = recordProvider.nextRecord();
        } catch (Exception e) {

            carriedException = e;
            String causeMessage = null;

            causeMessage = (e instanceof XmlManagerException ?  ((XmlManagerException)e).getUserMessage() : e.getMessage());

            recordArray = new String[outDatas.length];
            for (int i = 0; i < recordArray.length; i++) {
                recordArray[i] = "";
            }

            final String errorMessage = new XmlManagerException().getUserMessageFormatter().format(messages[10], 
                                                                                                   new PropertySet(new String[]{
                                                                                                       messages[9],
                                                                                                       causeMessage
                                                                                                   }));
            BadRecord theRecord = new BadRecord(recordPath, recordCount, recordArray, 
                                                errorMessage, 
                                                e, 2);

            this.stats.incrementBadRecordCount();

            if (badRecordListener != null) {

                this.badRecordListener.handleBadRecord(theRecord);

            }

            if (!this.xmlSpec.getIgnoreBadRecords()) {
                if (carriedException == null) {
                    throw new XmlManagerException(XmlManagerException.CODE_bad_record, theRecord);
                } else {
                    throw new XmlManagerException(XmlManagerException.CODE_bad_record, theRecord, carriedException);
                }
            }
        }

        return recordArray;
    }

    private final XmlManagerException chooseException(Exception e, XmlManagerException qe) {
        if (qe != null) {
            return qe;
        } else if (e instanceof XmlManagerException) {
            return (XmlManagerException)e;
        } else {
            return new XmlManagerException(XmlManagerException.CODE_internal_exception, e);
        }
    }

    /**
     * Apply settings to writer.  All of the writer settings are driven from the xmlSpec.
     */
    private final void applyWriterSettings() {
        if (writer != null) {
            writer.setIndent(this.getXmlSpec().getIndent());
            writer.setFlush(this.getXmlSpec().getFlush());
            writer.setClose(this.getXmlSpec().getCloseStream());
        }
    }

    private final void reset() {
        recordNode = null;
        recordPath = null;
        fieldNames = null;
        state = null;
        xmlSpec = null;
        stats = null;
        outDatas = null;
        fullPathNeeded = true;
        writer = null;
        recordProvider = null;
        badRecordListener = null;
        recordCount = 0;
        streamOutput = false;
        finished = true;
        method = METHOD_NONE;
        outputFile = null;
        outputStream = null;
        description = null;
        statsStarted = false;
        providerStarted = false;
        listenerStarted = false;        
    }	

}
