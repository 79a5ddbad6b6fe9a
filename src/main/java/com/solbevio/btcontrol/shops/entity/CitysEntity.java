/*
 * Holds a three-level tree of ids and names as plain mutable beans: an outer list of DatassBean
 * entries, each with prvId, prvName and a list of CitiesBean, each of which has cityId, cityName
 * and a list of SubcitiesBean leaves. No method computes anything; each getter returns its field
 * unchanged.
 */
package com.solbevio.btcontrol.shops.entity;

import java.util.List;

public class CitysEntity {

    /**
     * Null until setDatass runs, so readers must check for null as well as an empty list.
     */
    private List<DatassBean> datass;

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes to it show up in this
     * entity.
     */
    public List<DatassBean> getDatass() {
        return datass;
    }

    public void setDatass(List<DatassBean> datass) {
        this.datass = datass;
    }

    public static class DatassBean {
        private List<CitiesBean> cities;
        private String prvId;
        private String prvName;

        public List<CitiesBean> getCities() {
            return cities;
        }

        public String getPrvId() {
            return prvId;
        }

        public String getPrvName() {
            return prvName;
        }

        public void setCities(List<CitiesBean> cities) {
            this.cities = cities;
        }

        public void setPrvId(String prvId) {
            this.prvId = prvId;
        }

        public void setPrvName(String prvName) {
            this.prvName = prvName;
        }

        public static class CitiesBean {
            private String cityId;
            private String cityName;
            /**
             * Innermost list; like the other list fields it stays null until its setter is called.
             */
            private List<SubcitiesBean> subcities;

            public String getCityId() {
                return cityId;
            }

            public String getCityName() {
                return cityName;
            }

            public List<SubcitiesBean> getSubcities() {
                return subcities;
            }

            public void setCityId(String cityId) {
                this.cityId = cityId;
            }

            public void setCityName(String cityName) {
                this.cityName = cityName;
            }

            public void setSubcities(List<SubcitiesBean> subcities) {
                this.subcities = subcities;
            }

            /**
             * Leaf of the tree: an id and a name with no further nesting.
             */
            public static class SubcitiesBean {
                private String subcityId;
                private String subcityName;

                public String getSubcityId() {
                    return subcityId;
                }

                public String getSubcityName() {
                    return subcityName;
                }

                public void setSubcityId(String subcityId) {
                    this.subcityId = subcityId;
                }

                public void setSubcityName(String subcityName) {
                    this.subcityName = subcityName;
                }
            }
        }
    }
}
