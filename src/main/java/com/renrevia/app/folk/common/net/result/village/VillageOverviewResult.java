package com.renrevia.app.folk.common.net.result.village;

import com.renrevia.app.folk.common.net.result.BaseResult;

import java.util.List;

/**
 * The village overview: rows of tiles.
 */
public class VillageOverviewResult extends BaseResult<List<List<VillageOverviewResult.Item>>> {

    /** One tile: columns is its share of the row's width; action names what a tap opens. */
    public static class Item {

        private String title;
        private String image;
        private float columns;
        private String action;

        public String getTitle() {
            return title;
        }

        public String getImage() {
            return image;
        }

        public float getColumns() {
            return columns;
        }

        public String getAction() {
            return action;
        }
    }
}
