package com.brilano.crosspromotion;

/**
 * One cross promoted game, as the native side describes it: its id, texts, store link and the
 * urls of its images (the images themselves are read from the files downloaded for those urls).
 */
public class ZenCrossPromotionGameInfo {
    private final int m_id;
    private final String m_name;
    private final String m_description;
    private final String m_link;
    /**
     * The icon and image fields hold urls as the native side sent them, not paths of the
     * downloaded files.
     */
    private final String m_icon;
    private final String m_image;
    private final String m_imageLandscape;

    /**
     * All values are stored as given, with no null or format check; an empty url is kept
     * unchanged.
     */
    public ZenCrossPromotionGameInfo(int id, String name, String description, String link,
                                     String icon, String image, String imageLandscape) {
        m_id = id;
        m_name = name;
        m_description = description;
        m_link = link;
        m_icon = icon;
        m_image = image;
        m_imageLandscape = imageLandscape;
    }

    public int getId() {
        return m_id;
    }

    public String getName() {
        return m_name;
    }

    public String getDescription() {
        return m_description;
    }

    public String getLink() {
        return m_link;
    }

    public String getIcon() {
        return m_icon;
    }

    public String getImage() {
        return m_image;
    }

    public String getImageLandscape() {
        return m_imageLandscape;
    }
}
