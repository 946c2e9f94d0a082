/*
 * Wraps a list of Advert records under results and inherits the shared record fields from
 * BaseBean.
 */
package com.renmeza.studentsqd.bean;

import java.util.List;

/**
 * 广告实体类
 */
public class GetSchoolModuleHeadImage extends BaseBean {

    private List<Advert> results;

    public List<Advert> getResults() {
        return results;
    }

    public void setResults(List<Advert> results) {
        this.results = results;
    }
}
