package app.plate.core.ads;

import com.androidx.plate.PlateTools;

/**
 * All fields are set during class init; an exception from PlateConfig there leaves AdPositions
 * unusable, with ExceptionInInitializerError first and NoClassDefFoundError after.
 */
public class AdPositions {

    /**
     * Each constant is read from PlateConfig once, when AdPositions is first initialized; later
     * config changes are not seen, and PlateConfig must be ready before this class loads.
     */
    public static final String ZERO = PlateConfig.getInstance().getString(PlateTools.PLATE_ZERO);

    /**
     * Each field passes its key through PlateConfig, which hands it to PlateTools.decryption.
     */
    public static final String ONE = PlateConfig.getInstance().getString(PlateTools.PLATE_ONE);

    public static final String TWO = PlateConfig.getInstance().getString(PlateTools.PLATE_TWO);

    public static final String FOUR = PlateConfig.getInstance().getString(PlateTools.PLATE_FOUR);

    /**
     * THREE is read after FOUR, so config lookups run in declaration order, not numeric order.
     */
    public static final String THREE = PlateConfig.getInstance().getString(PlateTools.PLATE_THREE);

    public static final String FIVE = PlateConfig.getInstance().getString(PlateTools.PLATE_FIVE);

    public static final String SIX = PlateConfig.getInstance().getString(PlateTools.PLATE_SIX);

    public static final String SEVEN = PlateConfig.getInstance().getString(PlateTools.PLATE_SEVEN);

    public static final String EIGHT = PlateConfig.getInstance().getString(PlateTools.PLATE_EIGHT);

    public static final String NINE = PlateConfig.getInstance().getString(PlateTools.PLATE_NINE);

}
