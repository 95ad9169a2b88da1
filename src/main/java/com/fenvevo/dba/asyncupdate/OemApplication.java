/*
 * Runs named operations and simple server queries through sessions taken from the main frame's
 * session factory, with the frame held by a lazily created singleton. executeOperation dispatches
 * on a buffer-mode string to one of three paths: run on the calling thread, or run on a worker
 * thread while the calling thread shows a modal splash or progress dialog. Each path gets a
 * session, runs the operation, stores the result in a map under OPERATION_RESULT and closes the
 * session in a finally block. When a SessionException has a SocketException anywhere in its cause
 * chain, the factory is reconnected and the operation is retried once. With no main frame set
 * there is no session factory, and the operation and query methods skip the server entirely.
 */
package com.fenvevo.dba.asyncupdate;

import com.fenvevo.anywhere.LoginConnection;
import com.fenvevo.anywhere.UniverFileProcess;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.dba.DBAMainFrame;
import com.fenvevo.entity.server.OscarVersion;
import com.fenvevo.exception.session.SessionException;
import com.fenvevo.exception.ui.OemException;
import com.fenvevo.param.OscarParam;
import com.fenvevo.session.OscarSession;
import com.fenvevo.session.SessionFactory;
import com.fenvevo.util.common.OscarUtil;
import com.fenvevo.util.entity.OscarProgress;
import com.fenvevo.util.gui.components.SplashBufferDialog;
import com.fenvevo.util.gui.framework.OscarApplication;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.net.SocketException;
import java.net.URL;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.tree.DefaultMutableTreeNode;

import org.apache.log4j.Logger;

/**
 * The application object of OEM.
 */
public class OemApplication extends OscarApplication {

    /**
     * Single shared instance, null until the first getApplication call creates it.
     */
    private static OemApplication app = null;
    /**
     * Set from outside through setMainFrame; until then getSessionFactory returns null and
     * getCurrentDbTreeNode throws NullPointerException.
     */
    private DBAMainFrame mainFrame;
    private SessionFactory sessionFactory;
    /**
     * Obtained once at class load; public and static, so other classes read it directly.
     */
    public static UniverSystemInfo systemInfo = UniverSystemInfo.getInstance();
    private static UniverFileProcess fileProcess = UniverFileProcess.getInstance();

    /**
     * get OemApplication object
     * @return  OemApplication
     */
    public static OemApplication getApplication() {
        // Lazy creation: the first call builds the instance, and later calls return that same one.
        if (app == null) {
            app = new OemApplication();
        }
        return app;
    }

    /**
     * get Logger
     * @param clazz
     * @return Logger
     */
    public static Logger getLog(Class clazz) {
        return OscarUtil.getLog(clazz);
    }

    /**
     * get String from Resourse file
     * @param baseName
     * @param key
     * @return  result
     */
    public static String getStringResource(String baseName, String key) {
        // Looks the bundle up for the JVM default locale on every call; a missing bundle or key
        // raises MissingResourceException from ResourceBundle.
        return ResourceBundle.getBundle(baseName, Locale.getDefault()).getString(key);
    }

    /**
     * get URL of html file
     * @param fileName
     * @return URL  html file
     */
    public static URL loadHtml(String fileName) {
        return LoginConnection.getHtmlUrl(fileName);
    }

    public DBAMainFrame getMainFrame() {
        return mainFrame;
    }

    public void setMainFrame(DBAMainFrame mainFrame) {
        this.mainFrame = mainFrame;
    }

    /**
     * Reads the factory from the main frame on each call rather than caching it, so a frame
     * swapped in with setMainFrame takes effect at once; returns null when no frame is set.
     */
    public SessionFactory getSessionFactory() {
        DBAMainFrame mf = getMainFrame();
        if (mf != null) {
            return mf.getSessionFactory();
        } else {
            return null;
        }
    }

    /**
     * get current selected node of expect tree
     * @return DefaultMutableTreeNode
     */
    public DefaultMutableTreeNode getCurrentDbTreeNode() {
        // Delegates to the main frame, so the frame must have been set first.
        return mainFrame.getCurrentTreeNode();
    }

    /**
     * execute Operation based on OperationName and OscarParam
     * @param operationName
     * @param param
     * @param bufferMode
     * @param window
     * @param bufferWindowTitle
     * @return  Map
     * @throws OemException
     */
    public static Map executeOperation(String operationName, OscarParam param, String bufferMode, Window window, String bufferWindowTitle) throws OemException {
        // Same as the six-argument form with autoClose false, a flag that only matters in progress
        // mode.
        return executeOperation(operationName, param, bufferMode, window, bufferWindowTitle, false);
    }

    /**
     * execute Operation based on OperationName and OscarParam
     * @param operationName
     * @param param
     * @param bufferMode
     * @param window
     * @param bufferWindowTitle
     * @param autoClose
     * @return  Map
     * @throws OemException
     */
    public static Map executeOperation(String operationName, OscarParam param, String bufferMode, Window window, String bufferWindowTitle, boolean autoClose) throws OemException {
        // bufferMode must be non-null; a value matching none of the three OemConstants modes
        // leaves the map null, so null is returned without running anything.
        Map map = null;
        if (bufferMode.equals(OemConstants.BUFFER_MODE_NULL)) {
            map = executeOperationWithNull(operationName, param, window);
        } else if (bufferMode.equals(OemConstants.BUFFER_MODE_SPLASH)) {
            map = executeOperationWithSplash(operationName, param, window, bufferWindowTitle);
        } else if (bufferMode.equals(OemConstants.BUFFER_MODE_PROGRESS)) {
            map = executeOperationWithProgress(operationName, param, window, bufferWindowTitle, autoClose);
        }
        return map;
    }

    /**
     * OemApplication private method
     *
     * @param operationName
     * @param param
     * @param window
     * @return Map
     * @throws OemException
     */
    private static Map executeOperationWithNull(String operationName, OscarParam param, final Window window) throws OemException {
        // Returned empty when no session factory is available, so callers find no OPERATION_RESULT
        // key rather than getting an error.
        Map map = new HashMap();
        SessionFactory sf = OemApplication.getApplication().getSessionFactory();
        if (sf != null) {
            OscarSession session = null;
            try {
                session = sf.getSession();
                // No progress object is passed in this mode; the retry below passes the same two
                // nulls.
                Object result = session.executeOperation(operationName, param, null, null);
                map.put(OemConstants.OPERATION_RESULT, result);
            } catch (SessionException se) {
                // Walks the cause chain one link per pass. Example: a SessionException caused by
                // an IOException caused by a SocketException ends on the second pass with a
                // reconnect and one retry; a chain with no SocketException ends when getCause
                // returns null, and the original message is wrapped.
                OemException exception = null;
                Throwable th = se;
                do {
                    th = th.getCause();
                    if (th == null) {
                        exception = new OemException("OEM_GUI_EXECUTE_OPERATION", se.getMessage(), se);
                        break;
                    } else if (th instanceof SocketException) {
                        try {
                            // Only one retry: a failure here becomes an OemException instead of
                            // looping again.
                            sf.reconnect();
                            session = sf.getSession();
                            Object result = session.executeOperation(operationName, param, null, null);
                            map.put(OemConstants.OPERATION_RESULT, result);
                        } catch (SessionException sessionE) {
                            exception = new OemException("OEM_GUI_EXECUTE_OPERATION", sessionE.getMessage(), sessionE);
                        } catch (Exception e) {
                            exception = new OemException("OEM_GUI_EXECUTE_OPERATION", UniverLanguage.getString("Exception.ui.OemApplication.executeOperation"), se);
                        }
                        break;
                    }
                } while (true);
                // Thrown from inside the SessionException handler, so the sibling catch of
                // Exception below does not catch it; it leaves the method after the finally block
                // closes the session.
                if (exception != null) {
                    throw exception;
                }
            } catch (Exception e) {
                // Any other failure, including a RuntimeException from the session, is wrapped
                // with a localized generic message.
                throw new OemException("OEM_GUI_EXECUTE_OPERATION", UniverLanguage.getString("Exception.ui.OemApplication.executeOperation"), e);
            } finally {
                closeSession(session);
            }
        }
        return map;
    }

    /**
     * OemApplication private method
     *
     * @param operationName
     * @param param
     * @param window
     * @param bufferWindowTitle
     * @return Map
     * @throws OemException
     */
    private static Map executeOperationWithSplash(final String operationName, final OscarParam param, final Window window, final String bufferWindowTitle) throws OemException {
        final HashMap resultData = new HashMap();
        // Uses the main frame as dialog owner when the caller gives none.
        final Window window_ = window != null ? window : OemApplication.getApplication().getMainFrame();
        final SplashBufferDialog bufferWindow = getSplashBufferDialog(window_, bufferWindowTitle);
        // A one-element array lets the anonymous Runnable, which can only capture final locals,
        // hand an exception back to the calling thread.
        final OemException[] oemException = new OemException[1];
        Runnable process = new Runnable() {

            // Runs on the worker thread, only when a factory exists: the same fetch, execute and
            // unwrap-and-retry sequence as the calling-thread mode, except that errors are stored
            // in oemException instead of thrown and the dialog is ended in the finally block.
            public void run() {
                SessionFactory sf = OemApplication.getApplication().getSessionFactory();
                if (sf != null) {
                    OscarSession session = null;
                    try {
                        session = sf.getSession();
                        Object result = session.executeOperation(operationName, param, null, null);
                        resultData.put(OemConstants.OPERATION_RESULT, result);
                    } catch (SessionException se) {
                        Throwable th = se;
                        do {
                            th = th.getCause();
                            if (th == null) {
                                oemException[0] = new OemException("OEM_GUI_EXECUTE_OPERATION", se.getMessage(), se);
                                bufferWindow.end();
                                break;
                            } else if (th instanceof SocketException) {
                                try {
                                    sf.reconnect();
                                    session = sf.getSession();
                                    Object result = session.executeOperation(operationName, param, null, null);
                                    resultData.put(OemConstants.OPERATION_RESULT, result);
                                } catch (SessionException sessionE) {
                                    oemException[0] = new OemException("OEM_GUI_EXECUTE_OPERATION", sessionE.getMessage(), sessionE);
                                } catch (Exception e) {
                                    oemException[0] = new OemException("OEM_GUI_EXECUTE_OPERATION", UniverLanguage.getString("Exception.ui.OemApplication.executeOperation"), e);
                                }
                                break;
                            }
                        } while (true);
                    } catch (Exception e) {
                        oemException[0] = new OemException("OEM_GUI_EXECUTE_OPERATION", UniverLanguage.getString("Exception.ui.OemApplication.executeOperation"), e);
                    } finally {
                        bufferWindow.end();
                        closeSession(session);
                    }
                }
            }
        };
        // The worker starts before the dialog, so the operation runs while start shows the modal
        // dialog on the calling thread.
        Thread thread = new Thread(process);
        thread.start();
        bufferWindow.start();
        // Read only after start returns; the slot holds whatever the worker stored by then.
        if (oemException[0] != null) {
            throw oemException[0];
        }
        return resultData;
    }

    /**
     * OemApplication private method
     * @param operationName
     * @param param
     * @param window
     * @param bufferWindowTitle
     * @param autoClose
     * @return Map
     * @throws OemException
     */
    private static Map executeOperationWithProgress(final String operationName, final OscarParam param, final Window window, final String bufferWindowTitle, final boolean autoClose) throws OemException {
        final HashMap resultData = new HashMap();
        final Window window_ = window != null ? window : OemApplication.getApplication().getMainFrame();
        // Shared with the worker and the dialog: the first attempt reports through it, success
        // sets it to 100, and getProgressDialog hands it to the dialog.
        final OscarProgress progress = new OscarProgress();
        final ProgressDialog progressDialog = getProgressDialog(window_, bufferWindowTitle, progress, autoClose);
        final OemException[] oemException = new OemException[1];
        // Indeterminate from the start; the operation reports any progress through the
        // OscarProgress object.
        progressDialog.setIndeterminate(true);
        Runnable process = new Runnable() {

            public void run() {
                SessionFactory sf = OemApplication.getApplication().getSessionFactory();
                if (sf != null) {
                    OscarSession session = null;
                    try {
                        session = sf.getSession();
                        // Unlike the retry below, this first attempt passes the progress object.
                        Object result = session.executeOperation(operationName, param, progress, null);
                        resultData.put(OemConstants.OPERATION_RESULT, result);
                        progress.setPercent(100);
                    } catch (SessionException se) {
                        Throwable th = se;
                        do {
                            th = th.getCause();
                            // Each failure path ends the dialog itself and returns; the success
                            // path above does not call end here.
                            if (th == null) {
                                oemException[0] = new OemException("OEM_GUI_EXECUTE_OPERATION", se.getMessage(), se);
                                progressDialog.end();
                                return;
                            } else if (th instanceof SocketException) {
                                try {
                                    sf.reconnect();
                                    session = sf.getSession();
                                    Object result = session.executeOperation(operationName, param, null, null);
                                    resultData.put(OemConstants.OPERATION_RESULT, result);
                                } catch (SessionException sessionE) {
                                    oemException[0] = new OemException("OEM_GUI_EXECUTE_OPERATION", sessionE.getMessage(), sessionE);
                                } catch (Exception e) {
                                    oemException[0] = new OemException("OEM_GUI_EXECUTE_OPERATION", UniverLanguage.getString("Exception.ui.OemApplication.executeOperation"), e);
                                } finally {
                                    progressDialog.end();
                                }
                                return;
                            }
                        } while (true);
                    } catch (Exception e) {
                        // Any other failure stores a generic localized error and ends the dialog;
                        // the finally block still closes the session.
                        oemException[0] = new OemException("OEM_GUI_EXECUTE_OPERATION", UniverLanguage.getString("Exception.ui.OemApplication.executeOperation"));
                        progressDialog.end();
                    } finally {
                        closeSession(session);
                    }
                }
            }
        };
        Thread thread = new Thread(process);
        thread.start();
        progressDialog.start();
        if (oemException[0] != null) {
            throw oemException[0];
        }
        return resultData;
    }

    /**
     * basic method for get ProgressDialog
     * @param owner
     * @param bufferWindowTitle
     * @param progress
     * @param autoClose
     * @return ProgressDialog
     */
    private static ProgressDialog getProgressDialog(Window owner, String bufferWindowTitle, OscarProgress progress, boolean autoClose) {
        // The owner type picks the constructor: a Frame or Dialog owner is used as is, null gives
        // an ownerless dialog, and any other Window keeps the ownerless dialog built on this line.
        ProgressDialog progressDialog = new ProgressDialog((Frame) null);
        if (owner != null) {
            if (owner instanceof Frame) {
                progressDialog = new ProgressDialog((Frame) owner);
            } else if (owner instanceof Dialog) {
                progressDialog = new ProgressDialog((Dialog) owner);
            }
        } else {
            progressDialog = new ProgressDialog((Frame) null);
        }
        progressDialog.setProgress(progress);
        progressDialog.setTitle(bufferWindowTitle);
        // Modal, with every setting applied before the dialog is returned to be started.
        progressDialog.setModal(true);
        progressDialog.setAutoClose(autoClose);
        return progressDialog;
    }

    /**
     * basic method for get SplashBufferDialog
     * @param owner
     * @param bufferWindowTitle
     * @return SplashBufferDialog
     */
    private static SplashBufferDialog getSplashBufferDialog(Window owner, String bufferWindowTitle) {
        // Same owner rules as getProgressDialog: a Frame or Dialog owner is used, while null or
        // any other Window type gives an ownerless dialog.
        SplashBufferDialog bufferWindow = new SplashBufferDialog((Frame) null);
        if (owner != null) {
            if (owner instanceof Frame) {
                bufferWindow = new SplashBufferDialog((Frame) owner);
            } else if (owner instanceof Dialog) {
                bufferWindow = new SplashBufferDialog((Dialog) owner);
            }
        } else {
            bufferWindow = new SplashBufferDialog((Frame) null);
        }
        bufferWindow.setTitle(bufferWindowTitle);
        bufferWindow.setModal(true);
        return bufferWindow;
    }

    /**
     * get Date of server
     * @return Date
     * @throws OemException
     */
    public static Date getServerDate() throws OemException {
        // Local clock time is the fallback, returned when there is no session factory or the
        // factory gives a null session.
        Date date = new Date();
        SessionFactory sf = OemApplication.getApplication().getSessionFactory();
        if (sf != null) {
            OscarSession session = null;
            try {
                session = sf.getSession();
                if (session != null) {
                    date = session.getServerDate();
                }
            } catch (SessionException se) {
                throw new OemException("OEM_GUI_GET_SERVER_TIME", UniverLanguage.getString("Exception.ui.OemApplication.getServerTime"), se);
            } finally {
                closeSession(session);
            }
        }
        return date;
    }

    /**
     * Shared cleanup for every path: a null session is skipped, and a SessionException on close is
     * printed rather than thrown, so it cannot replace the caller's own result or error.
     */
    private static void closeSession(OscarSession session) {
        try {
            if (session != null) {
                session.close();
            }
        } catch (SessionException e) {
            e.printStackTrace();
        }
    }

    /**
     * get OscarVersion of server
     * @return OscarVersion
     * @throws OemException
     */
    public OscarVersion getServerVersion() throws OemException {
        // Stays null when there is no session factory or no session.
        OscarVersion version = null;
        SessionFactory sf = getSessionFactory();
        if (sf != null) {
            OscarSession session = null;
            try {
                session = sf.getSession();
                if (session != null) {
                    version = session.getServerVersion();
                }
            } catch (SessionException se) {
                // Uses the same error code and message key as getServerDate.
                throw new OemException("OEM_GUI_GET_SERVER_TIME", UniverLanguage.getString("Exception.ui.OemApplication.getServerTime"), se);
            } finally {
                closeSession(session);
            }
        }
        return version;
    }
}
