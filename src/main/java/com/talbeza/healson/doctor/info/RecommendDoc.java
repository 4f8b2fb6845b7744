/*
 * Response model for the recommended-doctor request: paging counts plus a list of entries, each
 * pairing a DoctorInfo with its service comments. After the base request saves the result, save
 * looks up the URL cache row for this request. It then loads the current user's own doctors,
 * merges both lists through DocUtils and stores the merged recommendations tied to that cache
 * row's id.
 */
package com.talbeza.healson.doctor.info;

import android.content.Context;

import com.talbeza.healson.db.base.BaseDBServer;
import com.talbeza.healson.db.cache.UrlCache;
import com.talbeza.healson.db.doc.DocServer;
import com.talbeza.healson.db.user.UserServer;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.ObjectRequest;
import com.talbeza.healson.util.HealLog;

import java.util.List;

public class RecommendDoc extends ObjectRequest<RecommendDoc> {
    private int size;
    private int offset;
    private int total;
    private List<ReDoc> datas;

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<ReDoc> getDatas() {
        return datas;
    }

    public void setDatas(List<ReDoc> datas) {
        this.datas = datas;
    }

    /**
     * Inner non-static class, so every entry is bound to an enclosing RecommendDoc instance.
     */
    public class ReDoc {
        private DoctorInfo doctorInfo;
        private List<ServiceComment> serviceComments;

        public DoctorInfo getDoctorInfo() {
            return doctorInfo;
        }

        public void setDoctorInfo(DoctorInfo doctorInfo) {
            this.doctorInfo = doctorInfo;
        }

        public List<ServiceComment> getServiceComments() {
            return serviceComments;
        }

        public void setServiceComments(List<ServiceComment> serviceComments) {
            this.serviceComments = serviceComments;
        }
    }

    @Override
    public void save(Context context, LoadConfig config) {
        super.save(context, config);
        // A null context skips only the merge-and-store steps; super.save has already run with it.
        if (context == null) {
            HealLog.e("参数错误！");
            return;
        }
        // The cache row is found by the same URL and params the save config carries, and its id
        // links the stored recommendations to this response.
        UrlCache cache = BaseDBServer.getInstance(context).queryUrl(
                config.getSaveUrl(), config.getSaveParams());
        DocServer docServer = DocServer.getInstance(context);
        // 查询 我的医生
        List<DoctorInfo> docs = docServer
                .queryMyDocInfos(UserServer.getInstance(context).queryNowUser().getId());
        // The freshly parsed entries from getResults() are merged with the user's own doctors
        // before insertion.
        docServer.insertRedocs(DocUtils
                .dealRecommendDocsTwo(getResults().getDatas(),docs), cache.get_id());
    }
}
