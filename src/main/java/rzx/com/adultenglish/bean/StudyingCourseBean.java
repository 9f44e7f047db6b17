/*
 * Holds one page of records as a tree of mutable plain objects. The outer object carries three
 * paging counters and a list of ListBean entries. Each entry can point to an OpenCourseBean, which
 * can point to a VoCourseBean, which in turn holds a CourseTypeBean and a list of TeacherBean. No
 * method computes, checks or converts anything: every getter returns the stored field and every
 * setter overwrites it, so setters can be called in any order. Related values, such as a counter
 * and the list size or an id repeated at two levels, agree only if the caller sets them that way.
 */
package rzx.com.adultenglish.bean;

import java.util.List;

/**
 * Has no declared constructor, so the implicit no-argument one leaves all three counters at 0 and
 * the list at null until the setters run.
 */
public class StudyingCourseBean {

    /**
     * Stored apart from the list, so it is not updated when the list changes: after setList with 3
     * entries, getCount() still returns 0 unless setCount was also called.
     */
    private int count;
    private int pageSize;
    /**
     * Not derived from count and pageSize. After setCount(25) and setPageSize(10), getTotalPages()
     * still returns 0 rather than 3 until setTotalPages(3) is called. Any paging maths must be
     * done by the caller.
     */
    private int totalPages;
    /**
     * Null until setList is called, so code that loops over getList() must check for null first;
     * an empty list and a null list are different states here.
     */
    private List<ListBean> list;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    /**
     * Returns the stored reference itself, not a copy, so adding to or removing from the returned
     * list changes this object's contents.
     */
    public List<ListBean> getList() {
        return list;
    }

    /**
     * Keeps the caller's list object as given, so later changes the caller makes to that list show
     * through getList(). Passing null is accepted and clears the field.
     */
    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Static nested class, so an entry can be built with new StudyingCourseBean.ListBean() without
     * an outer instance. It mixes String, int, double and Object fields, and the type of each
     * field decides its default: null for references, 0 for numbers.
     */
    public static class ListBean {

        /**
         * id, accountId, ocId and orderId are four separate strings. Nothing here checks that ocId
         * equals openCourse.getId(), so the two can disagree if they are set from different
         * sources.
         */
        private String id;
        /**
         * Fields typed Object accept a value of any type. Their getters return Object, so a caller
         * must test with instanceof before casting; a cast to the wrong type throws
         * ClassCastException at the caller, not here.
         */
        private Object account;
        private String accountId;
        private String accountName;
        private Object archiveFlag;
        /**
         * The int fields start at 0 and take any int value with no range check. A stored 0
         * therefore cannot be told apart from a field that was never set.
         */
        private int certStatus;
        private Object continuedTime;
        private String createTime;
        private int delFlag;
        private Object endTime;
        private int hours;
        private Object impressRemark;
        private int impressScore;
        private Object impressTeacherId;
        private Object impressTeacherName;
        private Object inOrganizaName;
        /**
         * Held as an int, not a boolean, so values other than 0 and 1 are stored unchanged; any
         * test on it should compare with the exact value wanted.
         */
        private int isOverdue;
        private Object isVip;
        private Object isVipName;
        private String lastUpdateTime;
        private int lastVersion;
        private Object loginName;
        /**
         * The only floating-point field in ListBean. A score such as 87.5 keeps its fraction here,
         * while impressScore, an int, cannot hold one.
         */
        private double myScore;
        private Object newCatalog;
        private Object newCatalogPass;
        private Object newChildCatalog;
        private Object nopassCatalotgNum;
        private String ocId;
        /**
         * Starts as null. A chain such as getOpenCourse().getVoCourse().getName() throws
         * NullPointerException at the first link that was never set, so each step needs a null
         * check.
         */
        private OpenCourseBean openCourse;
        /**
         * Kept apart from openCourse; setting openCourse does not fill this field, and neither
         * value is copied into the other.
         */
        private Object openCourseName;
        private String orderId;
        private Object passCatalotgNum;
        private Object passTime;
        private Object scoreTime;
        private String startTime;
        /**
         * statuName (Object) and statusName (String) are two separate fields with separate
         * accessors; setting one leaves the other as it was.
         */
        private Object statuName;
        private int status;
        private String statusName;
        private Object stuOrgName;
        private Object studyFlag;
        private Object studyIndex;
        private Object studyInfo;
        /**
         * studyProgress, studyTime and totalTime are stored independently. Setting studyTime to 30
         * and totalTime to 60 does not change studyProgress; any ratio must be worked out and set
         * by the caller.
         */
        private int studyProgress;
        private int studyTime;
        private int studyType;
        private Object studyTypeName;
        private int totalTime;
        private Object trueName;
        private Object updateScoreTime;
        /**
         * Independent of VoCourseBean.orgName further down the tree; no method copies one into the
         * other.
         */
        private Object openOrgName;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public Object getAccount() {
            return account;
        }

        public void setAccount(Object account) {
            this.account = account;
        }

        public String getAccountId() {
            return accountId;
        }

        public void setAccountId(String accountId) {
            this.accountId = accountId;
        }

        public String getAccountName() {
            return accountName;
        }

        public void setAccountName(String accountName) {
            this.accountName = accountName;
        }

        public Object getArchiveFlag() {
            return archiveFlag;
        }

        public void setArchiveFlag(Object archiveFlag) {
            this.archiveFlag = archiveFlag;
        }

        public int getCertStatus() {
            return certStatus;
        }

        public void setCertStatus(int certStatus) {
            this.certStatus = certStatus;
        }

        public Object getContinuedTime() {
            return continuedTime;
        }

        public void setContinuedTime(Object continuedTime) {
            this.continuedTime = continuedTime;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public int getDelFlag() {
            return delFlag;
        }

        public void setDelFlag(int delFlag) {
            this.delFlag = delFlag;
        }

        public Object getEndTime() {
            return endTime;
        }

        public void setEndTime(Object endTime) {
            this.endTime = endTime;
        }

        public int getHours() {
            return hours;
        }

        public void setHours(int hours) {
            this.hours = hours;
        }

        public Object getImpressRemark() {
            return impressRemark;
        }

        public void setImpressRemark(Object impressRemark) {
            this.impressRemark = impressRemark;
        }

        public int getImpressScore() {
            return impressScore;
        }

        public void setImpressScore(int impressScore) {
            this.impressScore = impressScore;
        }

        public Object getImpressTeacherId() {
            return impressTeacherId;
        }

        public void setImpressTeacherId(Object impressTeacherId) {
            this.impressTeacherId = impressTeacherId;
        }

        public Object getImpressTeacherName() {
            return impressTeacherName;
        }

        public void setImpressTeacherName(Object impressTeacherName) {
            this.impressTeacherName = impressTeacherName;
        }

        public Object getInOrganizaName() {
            return inOrganizaName;
        }

        public void setInOrganizaName(Object inOrganizaName) {
            this.inOrganizaName = inOrganizaName;
        }

        public int getIsOverdue() {
            return isOverdue;
        }

        public void setIsOverdue(int isOverdue) {
            this.isOverdue = isOverdue;
        }

        public Object getIsVip() {
            return isVip;
        }

        public void setIsVip(Object isVip) {
            this.isVip = isVip;
        }

        public Object getIsVipName() {
            return isVipName;
        }

        public void setIsVipName(Object isVipName) {
            this.isVipName = isVipName;
        }

        public String getLastUpdateTime() {
            return lastUpdateTime;
        }

        public void setLastUpdateTime(String lastUpdateTime) {
            this.lastUpdateTime = lastUpdateTime;
        }

        public int getLastVersion() {
            return lastVersion;
        }

        public void setLastVersion(int lastVersion) {
            this.lastVersion = lastVersion;
        }

        public Object getLoginName() {
            return loginName;
        }

        public void setLoginName(Object loginName) {
            this.loginName = loginName;
        }

        /**
         * Returns the stored double exactly; if setMyScore was never called the result is 0.0.
         */
        public double getMyScore() {
            return myScore;
        }

        public void setMyScore(double myScore) {
            this.myScore = myScore;
        }

        public Object getNewCatalog() {
            return newCatalog;
        }

        public void setNewCatalog(Object newCatalog) {
            this.newCatalog = newCatalog;
        }

        public Object getNewCatalogPass() {
            return newCatalogPass;
        }

        public void setNewCatalogPass(Object newCatalogPass) {
            this.newCatalogPass = newCatalogPass;
        }

        public Object getNewChildCatalog() {
            return newChildCatalog;
        }

        public void setNewChildCatalog(Object newChildCatalog) {
            this.newChildCatalog = newChildCatalog;
        }

        public Object getNopassCatalotgNum() {
            return nopassCatalotgNum;
        }

        public void setNopassCatalotgNum(Object nopassCatalotgNum) {
            this.nopassCatalotgNum = nopassCatalotgNum;
        }

        public String getOcId() {
            return ocId;
        }

        public void setOcId(String ocId) {
            this.ocId = ocId;
        }

        /**
         * Returns the stored reference, so changes made through it, such as setTitle, show up in
         * this entry and in any other entry that shares the same OpenCourseBean object.
         */
        public OpenCourseBean getOpenCourse() {
            return openCourse;
        }

        /**
         * Accepts null and replaces any previous course object. The old object is not changed, so
         * other holders of it still see its old values.
         */
        public void setOpenCourse(OpenCourseBean openCourse) {
            this.openCourse = openCourse;
        }

        public Object getOpenCourseName() {
            return openCourseName;
        }

        public void setOpenCourseName(Object openCourseName) {
            this.openCourseName = openCourseName;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public Object getPassCatalotgNum() {
            return passCatalotgNum;
        }

        public void setPassCatalotgNum(Object passCatalotgNum) {
            this.passCatalotgNum = passCatalotgNum;
        }

        public Object getPassTime() {
            return passTime;
        }

        public void setPassTime(Object passTime) {
            this.passTime = passTime;
        }

        public Object getScoreTime() {
            return scoreTime;
        }

        public void setScoreTime(Object scoreTime) {
            this.scoreTime = scoreTime;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public Object getStatuName() {
            return statuName;
        }

        public void setStatuName(Object statuName) {
            this.statuName = statuName;
        }

        /**
         * Returns the int code as stored; statusName is not derived from it and must be set on its
         * own.
         */
        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        /**
         * Returns only what setStatusName stored; it does not change when setStatus is called.
         */
        public String getStatusName() {
            return statusName;
        }

        public void setStatusName(String statusName) {
            this.statusName = statusName;
        }

        public Object getStuOrgName() {
            return stuOrgName;
        }

        public void setStuOrgName(Object stuOrgName) {
            this.stuOrgName = stuOrgName;
        }

        public Object getStudyFlag() {
            return studyFlag;
        }

        public void setStudyFlag(Object studyFlag) {
            this.studyFlag = studyFlag;
        }

        public Object getStudyIndex() {
            return studyIndex;
        }

        public void setStudyIndex(Object studyIndex) {
            this.studyIndex = studyIndex;
        }

        public Object getStudyInfo() {
            return studyInfo;
        }

        public void setStudyInfo(Object studyInfo) {
            this.studyInfo = studyInfo;
        }

        /**
         * Returns the int as set; no bound keeps it between 0 and any maximum.
         */
        public int getStudyProgress() {
            return studyProgress;
        }

        public void setStudyProgress(int studyProgress) {
            this.studyProgress = studyProgress;
        }

        public int getStudyTime() {
            return studyTime;
        }

        public void setStudyTime(int studyTime) {
            this.studyTime = studyTime;
        }

        /**
         * Returns the stored code; studyTypeName is not derived from it.
         */
        public int getStudyType() {
            return studyType;
        }

        public void setStudyType(int studyType) {
            this.studyType = studyType;
        }

        public Object getStudyTypeName() {
            return studyTypeName;
        }

        public void setStudyTypeName(Object studyTypeName) {
            this.studyTypeName = studyTypeName;
        }

        public int getTotalTime() {
            return totalTime;
        }

        public void setTotalTime(int totalTime) {
            this.totalTime = totalTime;
        }

        public Object getTrueName() {
            return trueName;
        }

        public void setTrueName(Object trueName) {
            this.trueName = trueName;
        }

        public Object getUpdateScoreTime() {
            return updateScoreTime;
        }

        public void setUpdateScoreTime(Object updateScoreTime) {
            this.updateScoreTime = updateScoreTime;
        }

        public Object getOpenOrgName() {
            return openOrgName;
        }

        public void setOpenOrgName(Object openOrgName) {
            this.openOrgName = openOrgName;
        }
    }

    /**
     * Static nested class reached through ListBean.getOpenCourse(). It holds scalar settings for
     * one course opening and one VoCourseBean, which stays null until setVoCourse is called.
     */
    public static class OpenCourseBean {

        /**
         * certFlag, certPrice, openType, periods, price and status are plain ints with no scaling
         * or checks. Whatever number is stored comes back unchanged, so a unit must be agreed by
         * the code that sets and reads them.
         */
        private int certFlag;
        private int certPrice;
        private String courseId;
        /**
         * Typed Object here, while VoCourseBean.description is a String, so the two cannot be
         * assigned to each other without a cast or conversion.
         */
        private Object description;
        private String id;
        private String openOrgId;
        private int openType;
        private int periods;
        private int price;
        /**
         * Kept as an unparsed String; ListBean.startTime is a separate field, and neither is
         * copied into the other. Comparing or sorting by time needs parsing by the caller.
         */
        private String startTime;
        private int status;
        private String title;
        /**
         * Null until set. Several OpenCourseBean objects can share one VoCourseBean, and a change
         * through any of them is then seen by all.
         */
        private VoCourseBean voCourse;
        /**
         * Any int is accepted, including negative values; no check ties it to periods.
         */
        private int weekIndex;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getPeriods() {
            return periods;
        }

        public void setPeriods(int periods) {
            this.periods = periods;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getCourseId() {
            return courseId;
        }

        public void setCourseId(String courseId) {
            this.courseId = courseId;
        }

        public Object getDescription() {
            return description;
        }

        public void setDescription(Object description) {
            this.description = description;
        }

        public String getOpenOrgId() {
            return openOrgId;
        }

        public void setOpenOrgId(String openOrgId) {
            this.openOrgId = openOrgId;
        }

        public int getCertFlag() {
            return certFlag;
        }

        public void setCertFlag(int certFlag) {
            this.certFlag = certFlag;
        }

        public int getCertPrice() {
            return certPrice;
        }

        public void setCertPrice(int certPrice) {
            this.certPrice = certPrice;
        }

        public int getOpenType() {
            return openType;
        }

        public void setOpenType(int openType) {
            this.openType = openType;
        }

        public int getWeekIndex() {
            return weekIndex;
        }

        public void setWeekIndex(int weekIndex) {
            this.weekIndex = weekIndex;
        }

        public VoCourseBean getVoCourse() {
            return voCourse;
        }

        public void setVoCourse(VoCourseBean voCourse) {
            this.voCourse = voCourse;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }
    }

    /**
     * Static nested class holding the detailed fields of one course: many Strings, several ints, a
     * few Object fields, one CourseTypeBean and a list of TeacherBean. Only the references
     * courseType and teachers link to other objects; every other field is a value held as set.
     */
    public static class VoCourseBean {

        private String applyLevel;
        private Object applyLevelName;
        private Object courseAuthSetVo;
        private Object courseTeachers;
        /**
         * typeId is a separate String; nothing checks that it equals courseType.getId(), and
         * setting one does not update the other.
         */
        private CourseTypeBean courseType;
        private String createTime;
        private String description;
        private String faq;
        private String guidePicture;
        private String guidePictureSave;
        private String guideVideo;
        private String guideVideoName;
        /**
         * hours, totalTime, videoDuration, realtimeDuration and weeks are stored separately.
         * totalTime is not computed from videoDuration plus realtimeDuration; with 40 and 20
         * stored, getTotalTime() still returns whatever setTotalTime last received.
         */
        private int hours;
        private String id;
        /**
         * isMarket, openStatus, openType and publicAble are int codes with no range check; any
         * value, including negative ones, is kept.
         */
        private int isMarket;
        private String name;
        private int openStatus;
        private int openType;
        private String orgId;
        private String orgName;
        private String outline;
        /**
         * pictureSaveUrl is typed Object while pictureUrl is a String, so reading it as text needs
         * a type test or String.valueOf, which turns null into "null".
         */
        private Object pictureSaveUrl;
        private String pictureUrl;
        private String propaedeutics;
        private int publicAble;
        /**
         * Held as a String, not a number, so numeric use needs Integer.parseInt, which throws
         * NumberFormatException on null or on text that is not a number.
         */
        private String realtimeCount;
        private int realtimeDuration;
        private String realtimeForeshow;
        private String refResId;
        private String refResName;
        private String refTkId;
        private String refTkName;
        private Object sources;
        private String summary;
        /**
         * teacherId and courseTeachers are Object fields kept apart from the typed teachers list;
         * setting the list does not fill them.
         */
        private Object teacherId;
        private int totalTime;
        private String typeId;
        private int videoDuration;
        private int weeks;
        /**
         * Null until setTeachers is called. The list is kept as passed, with no copy, so later
         * changes to it by the caller are visible through getTeachers().
         */
        private List<TeacherBean> teachers;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getOrgId() {
            return orgId;
        }

        public void setOrgId(String orgId) {
            this.orgId = orgId;
        }

        public String getRefResId() {
            return refResId;
        }

        public void setRefResId(String refResId) {
            this.refResId = refResId;
        }

        public String getRefTkId() {
            return refTkId;
        }

        public void setRefTkId(String refTkId) {
            this.refTkId = refTkId;
        }

        public String getTypeId() {
            return typeId;
        }

        public void setTypeId(String typeId) {
            this.typeId = typeId;
        }

        public CourseTypeBean getCourseType() {
            return courseType;
        }

        public void setCourseType(CourseTypeBean courseType) {
            this.courseType = courseType;
        }

        public String getOrgName() {
            return orgName;
        }

        public void setOrgName(String orgName) {
            this.orgName = orgName;
        }

        public String getRefTkName() {
            return refTkName;
        }

        public void setRefTkName(String refTkName) {
            this.refTkName = refTkName;
        }

        public String getRefResName() {
            return refResName;
        }

        public void setRefResName(String refResName) {
            this.refResName = refResName;
        }

        public String getApplyLevel() {
            return applyLevel;
        }

        public void setApplyLevel(String applyLevel) {
            this.applyLevel = applyLevel;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getRealtimeForeshow() {
            return realtimeForeshow;
        }

        public void setRealtimeForeshow(String realtimeForeshow) {
            this.realtimeForeshow = realtimeForeshow;
        }

        public int getVideoDuration() {
            return videoDuration;
        }

        public void setVideoDuration(int videoDuration) {
            this.videoDuration = videoDuration;
        }

        public int getRealtimeDuration() {
            return realtimeDuration;
        }

        public void setRealtimeDuration(int realtimeDuration) {
            this.realtimeDuration = realtimeDuration;
        }

        public int getTotalTime() {
            return totalTime;
        }

        public void setTotalTime(int totalTime) {
            this.totalTime = totalTime;
        }

        public int getOpenStatus() {
            return openStatus;
        }

        public void setOpenStatus(int openStatus) {
            this.openStatus = openStatus;
        }

        public int getHours() {
            return hours;
        }

        public void setHours(int hours) {
            this.hours = hours;
        }

        public int getWeeks() {
            return weeks;
        }

        public void setWeeks(int weeks) {
            this.weeks = weeks;
        }

        public String getRealtimeCount() {
            return realtimeCount;
        }

        public void setRealtimeCount(String realtimeCount) {
            this.realtimeCount = realtimeCount;
        }

        public String getPictureUrl() {
            return pictureUrl;
        }

        public void setPictureUrl(String pictureUrl) {
            this.pictureUrl = pictureUrl;
        }

        public Object getPictureSaveUrl() {
            return pictureSaveUrl;
        }

        public void setPictureSaveUrl(Object pictureSaveUrl) {
            this.pictureSaveUrl = pictureSaveUrl;
        }

        public String getGuideVideo() {
            return guideVideo;
        }

        public void setGuideVideo(String guideVideo) {
            this.guideVideo = guideVideo;
        }

        public String getGuideVideoName() {
            return guideVideoName;
        }

        public void setGuideVideoName(String guideVideoName) {
            this.guideVideoName = guideVideoName;
        }

        public String getGuidePicture() {
            return guidePicture;
        }

        public void setGuidePicture(String guidePicture) {
            this.guidePicture = guidePicture;
        }

        public String getGuidePictureSave() {
            return guidePictureSave;
        }

        public void setGuidePictureSave(String guidePictureSave) {
            this.guidePictureSave = guidePictureSave;
        }

        public int getIsMarket() {
            return isMarket;
        }

        public void setIsMarket(int isMarket) {
            this.isMarket = isMarket;
        }

        public int getOpenType() {
            return openType;
        }

        public void setOpenType(int openType) {
            this.openType = openType;
        }

        public Object getSources() {
            return sources;
        }

        public void setSources(Object sources) {
            this.sources = sources;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getFaq() {
            return faq;
        }

        public void setFaq(String faq) {
            this.faq = faq;
        }

        public String getOutline() {
            return outline;
        }

        public void setOutline(String outline) {
            this.outline = outline;
        }

        public String getPropaedeutics() {
            return propaedeutics;
        }

        public void setPropaedeutics(String propaedeutics) {
            this.propaedeutics = propaedeutics;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public int getPublicAble() {
            return publicAble;
        }

        public void setPublicAble(int publicAble) {
            this.publicAble = publicAble;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        /**
         * Returns the stored list itself, so adding an entry to the result changes this course's
         * teachers.
         */
        public List<TeacherBean> getTeachers() {
            return teachers;
        }

        public void setTeachers(List<TeacherBean> teachers) {
            this.teachers = teachers;
        }

        public Object getTeacherId() {
            return teacherId;
        }

        public void setTeacherId(Object teacherId) {
            this.teacherId = teacherId;
        }

        public Object getCourseTeachers() {
            return courseTeachers;
        }

        public void setCourseTeachers(Object courseTeachers) {
            this.courseTeachers = courseTeachers;
        }

        public Object getApplyLevelName() {
            return applyLevelName;
        }

        public void setApplyLevelName(Object applyLevelName) {
            this.applyLevelName = applyLevelName;
        }

        public Object getCourseAuthSetVo() {
            return courseAuthSetVo;
        }

        public void setCourseAuthSetVo(Object courseAuthSetVo) {
            this.courseAuthSetVo = courseAuthSetVo;
        }
    }

    /**
     * Static nested class with flat fields only. parentId is a plain String, so this object holds
     * no reference to a parent CourseTypeBean; a parent has to be found by id.
     */
    public static class CourseTypeBean {

        private String createTime;
        private int delFlag;
        private String description;
        private Object icon;
        private String id;
        private String lastUpdateTime;
        private int lastVersion;
        /**
         * levelNum and typeIndex are ints that start at 0 when never set and take any value, so 0
         * is both the default and a valid stored value.
         */
        private int levelNum;
        private String name;
        private String parentId;
        private int typeIndex;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getLastUpdateTime() {
            return lastUpdateTime;
        }

        public void setLastUpdateTime(String lastUpdateTime) {
            this.lastUpdateTime = lastUpdateTime;
        }

        public int getLastVersion() {
            return lastVersion;
        }

        public void setLastVersion(int lastVersion) {
            this.lastVersion = lastVersion;
        }

        public int getDelFlag() {
            return delFlag;
        }

        public void setDelFlag(int delFlag) {
            this.delFlag = delFlag;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Object getIcon() {
            return icon;
        }

        public void setIcon(Object icon) {
            this.icon = icon;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public int getLevelNum() {
            return levelNum;
        }

        public void setLevelNum(int levelNum) {
            this.levelNum = levelNum;
        }

        public int getTypeIndex() {
            return typeIndex;
        }

        public void setTypeIndex(int typeIndex) {
            this.typeIndex = typeIndex;
        }

        public String getParentId() {
            return parentId;
        }

        public void setParentId(String parentId) {
            this.parentId = parentId;
        }
    }

    /**
     * Static nested class for one entry of VoCourseBean.teachers. adminTeacher is an int while
     * mainTeacher is an Object, so the two are read and compared in different ways.
     */
    public static class TeacherBean {

        private int adminTeacher;
        private Object avatar;
        /**
         * Not checked against the id of the VoCourseBean whose list holds this entry; a mismatch
         * is stored without error.
         */
        private String courseId;
        private Object defaultName;
        private String id;
        /**
         * Typed String here, while ListBean.loginName is an Object, so values cannot be passed
         * between them without a cast or conversion.
         */
        private String loginName;
        private Object mainTeacher;
        private String teacherId;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCourseId() {
            return courseId;
        }

        public void setCourseId(String courseId) {
            this.courseId = courseId;
        }

        public Object getMainTeacher() {
            return mainTeacher;
        }

        public void setMainTeacher(Object mainTeacher) {
            this.mainTeacher = mainTeacher;
        }

        public int getAdminTeacher() {
            return adminTeacher;
        }

        public void setAdminTeacher(int adminTeacher) {
            this.adminTeacher = adminTeacher;
        }

        public String getTeacherId() {
            return teacherId;
        }

        public void setTeacherId(String teacherId) {
            this.teacherId = teacherId;
        }

        public String getLoginName() {
            return loginName;
        }

        public void setLoginName(String loginName) {
            this.loginName = loginName;
        }

        public Object getDefaultName() {
            return defaultName;
        }

        public void setDefaultName(Object defaultName) {
            this.defaultName = defaultName;
        }

        public Object getAvatar() {
            return avatar;
        }

        public void setAvatar(Object avatar) {
            this.avatar = avatar;
        }
    }
}
