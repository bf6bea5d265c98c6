package hec.iconlocationset.ui;

import hec.iconlocationset.model.PhotoViewerInfo;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Observable;
import java.util.Observer;
import java.util.prefs.Preferences;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRadioButtonMenuItem;

import rma.swing.ButtonCmdPanel;
import rma.util.RMAFilenameFilter;

/**
 * Program to display photo's in a JFrame.  All you do is create this object
 * with the PhotoViewerInfo object and you are all set.  Using a JFrame allows
 * for a menu. 
 */
public class PhotoViewerJFrame extends JFrame implements Observer
{
    /**
     * Created once by each constructor and never replaced; setPhotoViewerInfo and the size, pause
     * and save actions all act on it.
     */
    protected PhotoViewer photoViewer;
    protected PhotoViewerInfo _photoViewerInfo;
    protected boolean _exitOnClose = false;
    /**
     * Queued by addNextImage and shown by the next call to nextImage in cycle mode.
     */
    protected PhotoViewerInfo _currentImage = null;
    /**
     * When false, the image in _currentImage is the last one and Next is disabled once it is
     * shown.
     */
    protected boolean _moreImages = true;
    protected JButton _nextButton = null;
    protected boolean _paused = false;
    protected boolean _recording = false;
    /**
     * Reset to 0 by "imageUpdated" and raised by each "errorGetImage", so it counts errors since
     * the last good read.
     */
    protected int _numberReadErrors = 0;

    protected JMenuBar menuBar = null;

    protected JRadioButtonMenuItem _defaultSizeMenu;
    protected JRadioButtonMenuItem _size1Menu;
    protected JRadioButtonMenuItem _size2Menu;
    protected JRadioButtonMenuItem _size3Menu;
    protected JRadioButtonMenuItem _size4Menu;
    protected JRadioButtonMenuItem _size5Menu;
    protected ButtonGroup _sizeGroup;
    /**
     * Kept apart from _imageTitle so an image update and a pause change can each rebuild the title
     * without losing the other part.
     */
    protected String _pausedTitle = "";
    protected String _imageTitle = "";

    protected ButtonCmdPanel cmdPanel = null;

    public int height = 0, width = 0;
    /**
     * Status returned from init
     */
    public int status = 0;

    /**
     * Constructor.  If this PhotoViewer has a refreshInterval of greater than 
     * zero, this will observe the PhotoViewer and show the time of the latest
     * image in the title.
     * @param photoViewerInfo Contains info about the image.  Note, this object has public 
     * variables so that as you need more information, more can be added to it.
     */
    public PhotoViewerJFrame( PhotoViewerInfo photoViewerInfo)
    {
        super( photoViewerInfo.name);
        getContentPane().setLayout( new GridLayout(1,1));

        photoViewer = new PhotoViewer();
        getContentPane().add( photoViewer);

        addListeners();

        // Runs last because it uses photoViewer, which must already be created and added.
        setPhotoViewerInfo( photoViewerInfo);
    }

    /**
     * Constructor.  If this PhotoViewer has a refreshInterval of greater than 
     * zero, this will observe the PhotoViewer and show the time of the latest
     * image in the title.
     * @param photoViewerInfo Contains info about the PhotoViewer.  Note, this object 
     * has public variables so that as you need more information, more can be added to it.
     * @param withMenu Put up the menu
     */
    public PhotoViewerJFrame( PhotoViewerInfo photoViewerInfo, boolean withMenu)
    {
        super( photoViewerInfo.name);

        if( withMenu)
            addMenu();

        getContentPane().setLayout( new GridLayout(1,1));

        photoViewer = new PhotoViewer();
        getContentPane().add( photoViewer);

        addListeners();

        setPhotoViewerInfo( photoViewerInfo);
    }

    /**
     * Constructor for cycling through images with a Next button.
     */
    public PhotoViewerJFrame( PhotoViewerInfo photoViewerInfo, int x)
    {
        // The int argument is not read; it only selects this cycle-mode constructor. No title is
        // passed to super; nextImage sets it.
        getContentPane().setLayout( new GridBagLayout());

        photoViewer = new PhotoViewer();

        GridBagConstraints gbc = new GridBagConstraints();

        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.fill = gbc.BOTH;
        gbc.anchor = gbc.NORTHWEST;
        // The photo cell takes all extra space; the button row has weighty 0 and keeps its height.
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        getContentPane().add( photoViewer, gbc);

        cmdPanel = new ButtonCmdPanel( ButtonCmdPanel.OK_BUTTON | ButtonCmdPanel.CANCEL_BUTTON);
        // The panel's "OK" button is relabelled and serves as the Next button.
        _nextButton = cmdPanel.getButton( "OK");
        _nextButton.setText( "Next");
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.weightx = 0.0;
        gbc.anchor = gbc.SOUTHWEST;
        gbc.fill = gbc.HORIZONTAL;
        getContentPane().add( cmdPanel, gbc);
        cmdPanel.addCmdPanelListener( new PhotoViewerButtonListener( this));

        addListeners();

        setPhotoViewerInfo( photoViewerInfo);

        // Asks the parent for the first image now, so it is queued before Next is pressed.
        getNextImage();
    }

    /**
     * Add all the listeners to make the components work.
     */
    protected void addListeners()
    {
        addComponentListener( new PhotoViewerResizeListener( this));
        addWindowListener( new DoneOnCloseListener( this));
    }

    /**
     * Called during creation of this object and to change the image in the
     * PhotoViewer.
     * @param photoViewerInfo The new information.
     */
    protected void setPhotoViewerInfo( PhotoViewerInfo photoViewerInfo)
    {
        _photoViewerInfo = photoViewerInfo;
        _imageTitle = _photoViewerInfo.name;

        //If size not default, set it.
        if( photoViewerInfo.xSize != 1.0 || photoViewerInfo.ySize != 1.0)
            photoViewer.setImageSize( photoViewerInfo.xSize, photoViewerInfo.ySize);

        //If the refresh interval is greater than zero, add this as a listener and 
        //Show the time on the image.
        if( photoViewerInfo.refreshInterval > 0)
        {
            photoViewer.showTime( true);
            photoViewer.addObserver( this);
        }

        // Called after size and observer are set so the first image uses them. The result is kept
        // in status for the caller.
        status = photoViewer.init( this, photoViewerInfo.url, photoViewerInfo.bufferedImage, photoViewerInfo.refreshInterval, photoViewerInfo.fade);
    }

    public void setVisible( boolean b)
    {
        super.setVisible( b);
        // cmdPanel exists only in cycle mode.
        if( b && cmdPanel != null)
            cmdPanel.repaint();
            
    }
    /**
     * Add the File menu (pause, save, record, resize and close) to this frame.
     */
    public void addMenu()
    {
        menuBar = new JMenuBar();
        JMenu file = new JMenu( "File");
        file.addMenuListener( new PhotoViewerMenuListener(this));
        menuBar.add( file);

        //Pause
        JMenuItem pause = new JMenuItem( "Pause");
        pause.addActionListener( new PhotoViewerPauseListener(this));
        file.add( pause);

        //Save
        JMenuItem save = new JMenuItem( "Save...");
        save.addActionListener( new PhotoViewerSaveListener( this));
        file.add( save);

        //Record
        JMenuItem record = new JMenuItem( "Record...");
        record.addActionListener( new PhotoViewerRecordListener( this));
        file.add( record);

        // The group keeps exactly one size checked. The menu order matches the indices in resize.
        _sizeGroup = new ButtonGroup();
        JMenu size = new JMenu( "Resize");
        _defaultSizeMenu = new JRadioButtonMenuItem( "Defualt");
        _defaultSizeMenu.setSelected( true);
        _defaultSizeMenu.addActionListener( new PhotoViewerNormalSizeListener(this));
        _sizeGroup.add( _defaultSizeMenu);
        size.add( _defaultSizeMenu);
        _size1Menu = new JRadioButtonMenuItem( "1.25");
        _size1Menu.addActionListener( new PhotoViewerLargeSizeListener(this));
        _sizeGroup.add( _size1Menu);
        size.add( _size1Menu);
        _size2Menu = new JRadioButtonMenuItem( "1.00");
        _size2Menu.addActionListener( new PhotoViewerResize2Listener(this));
        _sizeGroup.add( _size2Menu);
        size.add( _size2Menu);
        _size3Menu = new JRadioButtonMenuItem( " .75");
        _size3Menu.addActionListener( new PhotoViewerResize3Listener(this));
        _sizeGroup.add( _size3Menu);
        size.add( _size3Menu);
        _size4Menu = new JRadioButtonMenuItem( " .50");
        _size4Menu.addActionListener( new PhotoViewerResize4Listener(this));
        _sizeGroup.add( _size4Menu);
        size.add( _size4Menu);
        _size5Menu = new JRadioButtonMenuItem( " .25");
        _size5Menu.addActionListener( new PhotoViewerResize5Listener(this));
        _sizeGroup.add( _size5Menu);
        size.add( _size5Menu);
        file.add( size);

        file.addSeparator();
        //Done
        JMenuItem done = new JMenuItem( "Close");
        done.addActionListener( new PhotoViewerDoneListener( this));
        file.add( done);

        setJMenuBar( menuBar);
    }

    /**
     * Pause or resume the viewer and update the title.
     */
    public void setPaused( boolean paused)
    {
        _paused = paused;
        photoViewer.setPaused( _paused);
        if( _paused)
            _pausedTitle = "   Paused";
        else
            _pausedTitle = "";
        // Built from _imageTitle, so the image name survives pausing. For example, "Camera"
        // becomes "Camera   Paused".
        setTitle( _imageTitle + _pausedTitle);
    }
    /*
     * Save the current image as a JPEG file chosen by the user.
     */
    public void saveImage()
    {
        // The node follows the runtime class's package, so a subclass in another package reads
        // other preferences.
        Preferences p = Preferences.userNodeForPackage( this.getClass());
        String directory = p.get( "picturedirectory", "");
        JFileChooser jfc = null;
        if( directory.length() > 0)
            jfc = new JFileChooser( directory);
        else
            jfc = new JFileChooser( );
        jfc.setFileFilter( new RMAFilenameFilter( "jpg", "*.jpg"));
        int choice = jfc.showSaveDialog( null);
        File f = choice == JFileChooser.APPROVE_OPTION ? jfc.getSelectedFile() : null;
        // Cancelled or nothing chosen: nothing is written and no directory is stored.
        if ( f == null)
            return; 
        p.put( "picturedirectory", jfc.getCurrentDirectory().getAbsolutePath());
        String fileName = f.getAbsolutePath();
        // The check ignores case. "shot.JPG" is kept as is and "shot" becomes "shot.jpg".
        if ( !fileName.toLowerCase().endsWith( ".jpg") )
            fileName += ".jpg";
        photoViewer.resizeAndWrite( fileName, 100, -1., -1.);
    }

    /**
     * Set whether closing this frame exits the program.
     */
    public void setExitOnClose( boolean exitOnClose)
    {
         _exitOnClose = exitOnClose;
    }

    /**
     * Let external programs access the photo.
     */
    public PhotoViewer getPhotoViewer()
    {
        return photoViewer;
    }

    /**
     * Add an observer that wants to know if a new image is arrived.
     */
    public void addObserver( Observer o)
    {
        photoViewer.addObserver( o);
    }

    /**
     * Remove an observer that doesn't want to know if a new image is arrived
     * any more.
     */
    public void removeObserver( Observer o)
    {
        photoViewer.removeObserver( o);
    }

    /**
     * Get the inside size of the PhotoViewer.  Screen coordinates.
     * @return A dimension object with the inside drawable size
     */
    public Dimension getPhotoSize()
    {
        // This is the viewer component's own size, without the frame border, menu bar or button
        // row.
        Dimension dim = new Dimension();
        dim.setSize( photoViewer.getWidth(), photoViewer.getHeight());
        return dim;

    } 

    /**
     * Its done, kill the PhotoViewer and close the frame, exiting the
     * program if set to exit on close.
     **/
    public void done()
    {
        if( photoViewer != null)
            photoViewer.stop();
        photoViewer.done();
        // System.exit ends the program here, so setVisible and dispose run only when not exiting.
        if( _exitOnClose)
            System.exit( 0);

        setVisible( false);
        dispose();
    }

    /**
     * Replace the current size with the new one.
     * @param size Index of the size, 0 for the default size
     */
    protected void resize( int size)
    {
        // 0 restores the sizes from the info. 1 to 5 give 1.25, 1.00, 0.75, 0.50 and 0.25. Any
        // other index keeps the current size but still rescales and refits.
        if( size == 0)
            photoViewer.setImageSize( _photoViewerInfo.xSize, _photoViewerInfo.ySize);
        else if( size == 1) 
            photoViewer.setImageSize( 1.25, 1.25);
        else if( size == 2) 
            photoViewer.setImageSize( 1.00, 1.00);
        else if( size == 3) 
            photoViewer.setImageSize( 0.75, 0.75);
        else if( size == 4) 
            photoViewer.setImageSize( 0.50, 0.50);
        else if( size == 5) 
            photoViewer.setImageSize( 0.25, 0.25);
        photoViewer.scaleImage( false);
        photoViewer.setFrameSize( );
    }

    /**
     * Prep for the next image by asking the observer to supply it.
     */
    protected void getNextImage()
    {
        // Without an observer no request is sent and _currentImage stays as it is.
        if( photoViewer.getObservable() != null)
        {
            // The parent answers this "nextImage" command by calling addNextImage.
            ActionEvent ae = new ActionEvent( this, ActionEvent.ACTION_PERFORMED, "nextImage");
            photoViewer.getObservable().notifyObservers( ae);
        }
    }

    /**
     * This is called from the parent to pass the next image down.
     */
    public void addNextImage( PhotoViewerInfo photoViewerInfo, boolean moreImages)
    {
        // Only stored here; nothing is shown until nextImage runs.
        _currentImage = photoViewerInfo;
        _moreImages = moreImages;
        
    }

     /**
     * Show the next image when in cycle mode.
     */
     protected void nextImage()
     {
         // Nothing is queued yet. The second check passes only if the parent calls addNextImage
         // during the request.
         if( _currentImage == null)
         {
            System.out.println( "WAIT");
            //Get first image.
            getNextImage();

            if( _currentImage == null)
            {
                System.out.println( "Error");
                return;
            }
         }

        _imageTitle = _currentImage.name;
        setTitle( _currentImage.name + _pausedTitle);

        // The new image is fitted to the current viewer area. Its xSize and ySize are overwritten
        // with that width and height before it is applied.
        Dimension inside = getPhotoSize();
        _currentImage.xSize = inside.getWidth();
        _currentImage.ySize = inside.getHeight();
        setPhotoViewerInfo( _currentImage);

        // After the last image Next is disabled. Otherwise the following image is requested now,
        // ready for the next click.
        if( !_moreImages)
            _nextButton.setEnabled( false);
        else
        {
            //Get the next one ready
            getNextImage();
        }
     }
     /**
      * User selected to record or stop recording images.
      */
     protected void recordImage()
     {
         // This acts as a toggle. A second call stops recording and passes an empty directory.
         if( _recording)
         {
             _recording = false;
             photoViewer.setRecording( "", _recording);
             JOptionPane.showMessageDialog( null, "Recording stopped.");
             return;
         }

        Preferences p = Preferences.userNodeForPackage( this.getClass());
        String directory = p.get( "picturedirectory", "");
        JFileChooser jfc = null;
        if( directory.length() > 0)
            jfc = new JFileChooser( directory);
        else
            jfc = new JFileChooser( );
        jfc.setDialogTitle( "Enter directory to save in");
        jfc.setFileSelectionMode ( JFileChooser.DIRECTORIES_ONLY );
        jfc.setMultiSelectionEnabled( false);
        int choice = jfc.showSaveDialog( null);
        File f = choice == JFileChooser.APPROVE_OPTION ? jfc.getSelectedFile() : null;
        if ( f == null)
            return; 

        // mkdir creates only the last directory level.
        if( !f.exists())
            f.mkdir();

        // saveImage and the next record dialog both start in this directory.
        p.put( "picturedirectory", f.getAbsolutePath());

        _recording = true;

        // The trailing "/" is there so file names can be appended directly to the directory.
        String dirName = f.getAbsolutePath() + "/";
        photoViewer.setRecording( dirName, _recording);
        JOptionPane.showMessageDialog( null, "Recording to directory " + dirName);
     }
     
    /* (non-Javadoc)
     * @see java.util.Observer#update(java.util.Observable, java.lang.Object)
     */
    public void update( Observable o, Object arg)
    {
        //No need to update if the interval isn't greater than zero.
        if( _photoViewerInfo.refreshInterval > 0)
        {
        
            // Other arguments still refresh the title, but leave the error count as it is.
            if( arg instanceof ActionEvent)
            {
                ActionEvent ae = (ActionEvent)arg;
    
                String command = ae.getActionCommand();
                
                if( command.compareTo( "imageUpdated") == 0)
                    _numberReadErrors = 0;
                else if( command.compareTo( "errorGetImage") == 0)
                    _numberReadErrors++;
            }
    
            Date timestamp = photoViewer.getLastReadTime();

            StringBuilder builder = new StringBuilder( );
            builder.append( _photoViewerInfo.name).append( ": ");
            SimpleDateFormat dateFormat = new SimpleDateFormat( "MM/dd/yy HH:mm:ss");
            builder.append( dateFormat.format( timestamp));
            // Saved without the pause and stall markers so setPaused can rebuild the title from
            // it.
            _imageTitle = builder.toString();
            
            builder.append( _pausedTitle);
            // More than 3 errors since the last good read, so "Stalled" appears from the fourth
            // one.
            if( _numberReadErrors > 3)
                builder.append( "   Stalled");
            setTitle( builder.toString());
        }
    }
}
